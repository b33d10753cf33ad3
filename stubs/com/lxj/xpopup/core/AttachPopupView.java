// Stand-in for XPopup's AttachPopupView (com.lxj:xpopup, not served): the content just under
// popupInfo.atView, at its left edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * getOverlayTop also moves the container to the left edge of popupInfo.atView in the window, so
 * atView must be set first.
 */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        attachPopupContainer = newContainer();
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        inflateImpl(attachPopupContainer);
    }

    @Override
    protected int getOverlayTop(View content) {
        int[] at = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        ((LayoutParams) attachPopupContainer.getLayoutParams()).leftMargin = at[0];
        return getAtViewBottom(content);
    }
}
