// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** A check box drawn as an image (tinted with setColorFilter); a tap toggles it. */
public class MyCheckBox extends ImageView {
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyCheckBox view, boolean isChecked);
    }

    public MyCheckBox(Context context) {
        this(context, null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.checkbox_off_background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    /** Changes the state and tells the listener, if the state changes. */
    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
