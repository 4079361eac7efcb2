/*
 * A loading dialog with a text title that the user cannot dismiss. The constructor sets up the
 * same bare, transparent window, blocks back-press and outside-touch dismissal, and shows the
 * ConstErrors.LOADING message by default. setProgressTitle returns the dialog, so calls can be
 * chained.
 */
package com.seldanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.seldanix.R;
import com.seldanix.constants.ConstErrors;

public class LoadingDialog extends Dialog {

    TextView vprogress_title;
    public LoadingDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_loading);
        // Only code can close this dialog, so every path that shows it must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        vprogress_title = findViewById(R.id.vprogress_title);
        setProgressTitle(ConstErrors.LOADING.getMsg());
    }

    public LoadingDialog setProgressTitle(String msg){
        vprogress_title.setText(msg);
        return this;
    }
}
