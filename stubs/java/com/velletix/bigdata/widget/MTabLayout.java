// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of text tabs with an indicator under the selected one; a tap selects a tab. */
public class MTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private Tab selected;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView view = new TextView(getContext());
        private CharSequence text;

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public MTabLayout(Context context) {
        this(context, null);
    }

    public MTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(selectedTextColor);
    }

    public Tab newTab() {
        return new Tab();
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void addTab(final Tab tab) {
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setPadding(0, 24, 0, 24);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected == null) selected = tab;
        updateColors();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColor = normalColor;
        selectedTextColor = selectedColor;
        updateColors();
    }

    private void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        updateColors();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old == tab) {
                l.onTabReselected(tab);
            } else {
                if (old != null) l.onTabUnselected(old);
                l.onTabSelected(tab);
            }
        }
    }

    private void updateColors() {
        for (Tab t : tabs) t.view.setTextColor(t == selected ? selectedTextColor : textColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View v = selected.view;
            canvas.drawRect(v.getLeft(), getHeight() - 6, v.getRight(), getHeight(), indicator);
        }
    }
}
