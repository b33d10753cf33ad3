// Stand-in for Transferee's ProgressPieIndicator (com.hitomi.tilibrary, not served): a spinner in
// the middle of a page until its image is there.
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hitomi.tilibrary.style.IProgressIndicator;

/**
 * An indeterminate ProgressBar stands in for Transferee's pie, which fills with the image's load
 * progress.
 */
public class ProgressPieIndicator implements IProgressIndicator {
    private final SparseArray<ProgressBar> bars = new SparseArray<>();

    @Override
    public void attach(int position, FrameLayout parent) {
        ProgressBar bar = (ProgressBar) parent.findViewWithTag(this);
        if (bar == null) {
            bar = new ProgressBar(parent.getContext());
            bar.setTag(this);
            parent.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        bar.setVisibility(View.VISIBLE);
        bars.put(position, bar);
    }

    @Override
    public void onFinish(int position) {
        ProgressBar bar = bars.get(position);
        if (bar != null) bar.setVisibility(View.GONE);
        bars.remove(position);
    }
}
