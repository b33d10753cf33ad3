// Stand-in for Transferee's NumberIndexIndicator (com.hitomi.tilibrary, not served): "3/9" at the
// bottom of the viewer.
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.hitomi.tilibrary.style.IIndexIndicator;

/**
 * Adds a white label at the bottom centre showing position + 1 over the adapter's count, so the
 * third of nine pages reads 3/9; the pager needs its adapter before attach.
 */
public class NumberIndexIndicator implements IIndexIndicator {
    @Override
    public void attach(FrameLayout parent, ViewPager2 pager) {
        TextView index = new TextView(parent.getContext());
        index.setTextColor(Color.WHITE);
        int margin = (int) (24 * parent.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        parent.addView(index, params);
        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + pager.getAdapter().getItemCount());
            }
        };
        pager.registerOnPageChangeCallback(callback);
        callback.onPageSelected(pager.getCurrentItem());
    }
}
