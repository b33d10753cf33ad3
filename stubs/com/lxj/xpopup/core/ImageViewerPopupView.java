// Stand-in for XPopup's ImageViewerPopupView (com.lxj:xpopup, not served). The app only tests a
// popup against this type; images are shown by the Transferee stand-in.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class ImageViewerPopupView extends BasePopupView {
    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }
}
