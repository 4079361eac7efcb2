/*
 * A tutorial dialog that shows an example picture for one side, OCR_FRONT or OCR_BACK, with close
 * and confirm buttons. The window setup and button behaviour are the same as in ConfirmDialog.
 * useIconFront and userIconBack set both the picture and iconSide, which this code only writes.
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

import com.seldanix.R;

/**
 * 融360教程
 */
public class RongOcrTutoriseDialog extends Dialog {

    ImageView vimg;

    public static final int OCR_FRONT = 0;//正面
    public static final int OCR_BACK = 1;//反面
    /**
     * This starts at OCR_FRONT, but vimg keeps the layout's own image until useIconFront or
     * userIconBack is called.
     */
    int iconSide = OCR_FRONT;

    public void setOnCommitListener(View.OnClickListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    View.OnClickListener onCommitListener;

    public RongOcrTutoriseDialog(@NonNull Context context) {
        super(context);
        // The window background is transparent, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rongocr_tutorise);
        vimg = findViewById(R.id.vimg);

        findViewById(R.id.vclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.vcommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the optional listener gets the confirm button view.
                dismiss();
                if(onCommitListener!=null){
                    onCommitListener.onClick(view);
                }

            }
        });
    }

    /**
     * 展示正面例图
     */
    public void useIconFront(){
        iconSide = OCR_FRONT;
        vimg.setImageResource(R.drawable.popup_pic_example_a);
    }

    /**
     * 展示反面例图
     */
    public void userIconBack(){
        iconSide = OCR_BACK;
        vimg.setImageResource(R.drawable.popup_pic_example_b);
    }
}
