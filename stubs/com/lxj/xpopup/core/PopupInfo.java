// Stand-in for XPopup's PopupInfo (com.lxj:xpopup, not served): how a popup shows and goes.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** A popup with a list or buttons closes itself after the choice when this is set. */
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    /** The view a drop-down popup (PartShadowPopupView, AttachPopupView) opens under. */
    public View atView;
    public XPopupCallback xPopupCallback;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean enableDrag = true;
    public boolean isDarkTheme = false;
    /** Kept for callers; this popup draws inside the activity window and leaves its bars as they are. */
    public boolean isLightStatusBar = false;
    public boolean hasStatusBarShadow = false;
}
