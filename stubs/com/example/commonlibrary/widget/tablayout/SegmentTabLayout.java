// Stand-in for SegmentTabLayout of the app's commonlibrary module (not in the tree): a row of
// titled segments in a rounded bar; the current one is filled with the indicator colour.
package com.example.commonlibrary.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener;

/**
 * Builds one equal-width TextView per title and colours the one at currentTab; a click on that tab
 * reports a reselect, and a click on any other selects it first and then reports it, always with a
 * null tab. The colour setters only store the value, so update() must run afterwards to show it.
 * setCurrentTab does not check its range, so an index past the last tab leaves every tab
 * unselected.
 */
public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    private int currentTab;
    private int barColor = Color.TRANSPARENT;
    private int barStrokeColor = Color.BLACK;
    private int indicatorColor = Color.BLACK;
    private int dividerColor = Color.BLACK;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = Color.BLACK;
    private final float radius;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        radius = 4 * getResources().getDisplayMetrics().density;
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position, null);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position, null);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        update();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Applies the selection and the colours. */
    public void update() {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(barColor);
        bar.setCornerRadius(radius);
        bar.setStroke((int) getResources().getDisplayMetrics().density, barStrokeColor);
        setBackground(bar);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(dividerColor);
        divider.setSize(1, 1);
        setDividerDrawable(divider);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            GradientDrawable indicator = new GradientDrawable();
            indicator.setColor(selected ? indicatorColor : Color.TRANSPARENT);
            indicator.setCornerRadius(radius);
            tab.setBackground(indicator);
        }
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getBarStrokeColor() {
        return barStrokeColor;
    }

    public void setBarStrokeColor(int barStrokeColor) {
        this.barStrokeColor = barStrokeColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public int getTextUnselectColor() {
        return textUnselectColor;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
    }
}
