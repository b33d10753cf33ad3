// Stand-in for SlidingTabLayout of the app's commonlibrary module (not in the tree): a scrollable
// row of titles over a ViewPager of the given fragments, the current title underlined in the
// indicator colour.
package com.example.commonlibrary.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Fills a row with one padded title per entry, sends title clicks to the ViewPager and page
 * changes back to select(). select() recolours the titles, scrolls the current one toward the
 * middle and redraws, so onDraw underlines the child at currentTab. The adapter reads the
 * fragments and the titles by the same position, so both lists should be the same length. Each
 * setViewPager call adds one more page listener to the pager, and the two-colour setTabColors
 * keeps the current unselected colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final float indicatorHeight;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private int currentTab;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(Color.BLACK);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, ArrayList<Fragment> fragments) {
        setViewPager(viewPager, titles, activity.getSupportFragmentManager(), fragments);
    }

    /** For tabs inside a fragment: the pages are children of that fragment. */
    public void setViewPager(ViewPager viewPager, String[] titles, Fragment parent, ArrayList<Fragment> fragments) {
        setViewPager(viewPager, titles, parent.getChildFragmentManager(), fragments);
    }

    private void setViewPager(ViewPager viewPager, String[] titles, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.viewPager = viewPager;
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(titles[i]);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? textSelectColor : textUnselectColor);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    public void setTabColors(int indicatorColor, int textSelectColor) {
        indicatorPaint.setColor(indicatorColor);
        this.textSelectColor = textSelectColor;
        select(currentTab);
    }

    /** The indicator colour, then the unselected and the selected title colours. */
    public void setTabColors(int indicatorColor, int textUnselectColor, int textSelectColor) {
        this.textUnselectColor = textUnselectColor;
        setTabColors(indicatorColor, textSelectColor);
    }

    /** Selects the title at position and shows its page. */
    public void setCurrentTab(int position) {
        if (viewPager != null) viewPager.setCurrentItem(position);
        select(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
