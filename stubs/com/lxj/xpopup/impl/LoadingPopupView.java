// Stand-in for XPopup's LoadingPopupView (com.lxj:xpopup, not served): a spinner with a title in
// the middle of the screen, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) showTitle();
        return this;
    }

    private void showTitle() {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setColor(popupInfo.isDarkTheme ? Color.parseColor("#333333") : Color.WHITE);
        box.setBackground(background);
        box.addView(new ProgressBar(getContext()));
        titleView = new TextView(getContext());
        titleView.setTextColor(popupInfo.isDarkTheme ? Color.WHITE : Color.parseColor("#333333"));
        titleView.setPadding(0, (int) (12 * density), 0, 0);
        showTitle();
        box.addView(titleView);
        centerPopupContainer.addView(box);
    }
}
