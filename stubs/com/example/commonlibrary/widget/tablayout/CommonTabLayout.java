// Stand-in for CommonTabLayout of the app's commonlibrary module (not in the tree): a bottom bar of
// tabs (icon-font glyph over title, and an unread badge at the glyph's top right when shown), each
// showing its fragment in the given container.
package com.example.commonlibrary.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.commonlibrary.widget.iconview.IconView;
import com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity;
import com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener;
import com.example.commonlibrary.widget.tablayout.utils.UnreadMsgUtils;
import com.example.commonlibrary.widget.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonTabLayout extends LinearLayout {
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private int iconSelectColor = Color.BLACK;
    private int iconNormalColor = Color.GRAY;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(FragmentActivity activity, int containerViewId, Map<? extends CustomTabEntity, ? extends Fragment> data) {
        removeAllViews();
        tabs.clear();
        fragments.clear();
        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Map.Entry<? extends CustomTabEntity, ? extends Fragment> entry : data.entrySet()) {
            int position = tabs.size();
            tabs.add(entry.getKey());
            fragments.add(entry.getValue());
            transaction.add(containerViewId, entry.getValue()).hide(entry.getValue());
            addView(newTab(position), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        transaction.commit();
        setCurrentTab(currentTab);
    }

    private FrameLayout newTab(int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        IconView icon = new IconView(getContext());
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        icon.setIncludeFontPadding(false);
        tab.addView(icon);
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setText(tabs.get(position).getTabTitle());
        tab.addView(title);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(tab);
        frame.setOnClickListener(v -> {
            if (position == currentTab) {
                if (listener != null) listener.onTabReselect(position, tabs.get(position));
            } else {
                setCurrentTab(position);
                if (listener != null) listener.onTabSelect(position, tabs.get(position));
            }
        });
        return frame;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (currentTab < fragments.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) transaction.hide(fragment);
            transaction.show(fragments.get(currentTab)).commit();
        }
        updateUI();
    }

    /** Shows [num] on the badge of the tab at [position] (a dot for 0), as UnreadMsgUtils draws it. */
    public void showMsg(int position, int num) {
        if (position >= getChildCount()) return;
        UnreadMsgUtils.INSTANCE.show(getMsgView(position), num, dp(8), dp(15));
    }

    public void hideMsg(int position) {
        if (position < getChildCount()) getMsgView(position).setVisibility(GONE);
    }

    /** The badge of the tab at [position], added over its glyph the first time it is asked for. */
    public MsgView getMsgView(int position) {
        FrameLayout tab = (FrameLayout) getChildAt(position);
        if (tab.getChildCount() < 2) {
            MsgView badge = new MsgView(getContext());
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.leftMargin = dp(24);
            tab.addView(badge, params);
        }
        return (MsgView) tab.getChildAt(1);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Applies the selection, icons and colours to the tabs. */
    public void updateUI() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            boolean selected = i == currentTab;
            IconView icon = (IconView) tab.getChildAt(0);
            icon.setText(selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
            icon.setIconColor(selected ? iconSelectColor : iconNormalColor);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? textSelectColor : textUnselectColor);
        }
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

    public int getIconSelectColor() {
        return iconSelectColor;
    }

    public void setIconSelectColor(int iconSelectColor) {
        this.iconSelectColor = iconSelectColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public void setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
    }
}
