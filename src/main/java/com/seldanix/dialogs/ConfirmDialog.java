/*
 * A confirmation dialog with an image, a hint text, a confirm button and an optional close button,
 * all from one layout. The constructor prepares the window, caches the views and wires both
 * buttons, and callers then set the image, hint, button text and visibility through the setters.
 * The confirm button dismisses the dialog before it forwards the click to the listener from
 * setOnCommitListener. The close button only dismisses.
 */
package com.seldanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.R;

public class ConfirmDialog extends Dialog {

    TextView vhint;
    ImageView vimg;
    TextView vcommit;
    View vclose;
    public void setOnCommitListener(View.OnClickListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    /**
     * This field is read when the click happens, so the listener can be set after construction or
     * even after the dialog is shown.
     */
    View.OnClickListener onCommitListener;
    public ConfirmDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView on the next line, because Android throws
        // an AndroidRuntimeException if content was already added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        vimg = findViewById(R.id.vimg);
        vclose = findViewById(R.id.vclose);
        vhint = findViewById(R.id.vhint);
        vcommit = findViewById(R.id.vcommit);


        findViewById(R.id.vclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.vcommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first and the listener then gets the confirm button view. With
                // no listener set, a tap only closes the dialog.
                dismiss();
                if(onCommitListener!=null){
                    onCommitListener.onClick(view);
                }

            }
        });
        // The close button starts hidden, so callers must call setCloseButtonVisible(true) to
        // offer it.
        setCloseButtonVisible(false);
    }

    public void setContentImage(int img){
        vimg.setImageResource(img);
    }

    public void setCloseButtonVisible(boolean visible){
        if(vclose==null){
            return;
        }else {
            if(visible){
                vclose.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                vclose.setVisibility(View.GONE);
            }
        }
    }

    public void setContentHint(String hint){
        if(vhint==null){
            return;
        }else {
            vhint.setText(hint);
        }
    }

    public void setConfirmButtonText(String text){
        if(vcommit!=null){
            vcommit.setText(text);
        }
    }

}
