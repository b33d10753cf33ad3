// Stand-in for XPopup's CenterPopupView (com.lxj:xpopup, not served): the content in the middle of
// the screen, at most 80% of its width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** A layout given in place of the popup's own (0 = none); the popup's getImplLayoutId reads it. */
    protected int bindLayoutId;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        centerPopupContainer = newContainer();
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        inflateImpl(centerPopupContainer);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
