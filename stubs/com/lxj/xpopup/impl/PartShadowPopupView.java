// Stand-in for XPopup's PartShadowPopupView (com.lxj:xpopup, not served): a full-width drop-down
// under popupInfo.atView; only the part of the screen below that view is shaded.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        attachPopupContainer = newContainer();
        addView(attachPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        inflateImpl(attachPopupContainer);
    }

    @Override
    protected int getOverlayTop(View content) {
        return getAtViewBottom(content);
    }
}
