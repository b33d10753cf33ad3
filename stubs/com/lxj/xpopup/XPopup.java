// Stand-in for XPopup (com.lxj:xpopup, not served): XPopup and its Builder, with the members the
// app calls. The Builder keeps the PopupInfo that the popup it makes shows with.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * The Builder setters write into its one popupInfo, and asLoading hands that same object to the
 * loading popup, so a setter called later on the Builder still changes that popup.
 */
public class XPopup {
    private static int primaryColor = Color.parseColor("#121212");

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static class Builder {
        public final PopupInfo popupInfo = new PopupInfo();
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            popupInfo.hasStatusBarShadow = hasStatusBarShadow;
            return this;
        }

        public Builder isDarkTheme(boolean isDarkTheme) {
            popupInfo.isDarkTheme = isDarkTheme;
            return this;
        }

        public Builder dismissOnBackPressed(boolean isDismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = isDismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean isDismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside;
            return this;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
