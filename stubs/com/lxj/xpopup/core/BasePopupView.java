// Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not served): a popup drawn over the
// activity's content. show() adds it with its content (the getImplLayoutId() layout) and runs
// onCreate() the first time, dismiss() takes it away; a touch outside the content or Back
// dismisses it as popupInfo says, and popupInfo.xPopupCallback hears each step. Content whose
// layout has no background is drawn on the theme's surface colour.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    /** Runs once after the next dismiss (set by dismissWith). */
    public Runnable dismissWithRunnable;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 = no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Builds the content once, before onCreate: each kind of popup places its container its own way. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the covered area starts, from the top of the activity's content. */
    protected int getOverlayTop(View content) {
        return 0;
    }

    /** The bottom of popupInfo.atView, from the top of the activity's content. */
    protected int getAtViewBottom(View content) {
        int[] at = new int[2];
        int[] base = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        content.getLocationInWindow(base);
        return at[1] + popupInfo.atView.getHeight() - base[1];
    }

    /** A container for the content: touches in it don't dismiss, and it keeps to getMaxWidth/Height. */
    protected FrameLayout newContainer() {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, BasePopupView.this.getMaxWidth()),
                        limit(heightMeasureSpec, BasePopupView.this.getMaxHeight()));
            }
        };
        container.setClickable(true);
        return container;
    }

    private static int limit(int spec, int max) {
        int mode = MeasureSpec.getMode(spec);
        if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)) return spec;
        return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /**
     * Inflates the getImplLayoutId() layout into {@code container}. As XPopup draws its popups on a
     * background of their own, a layout that gives none is drawn on the theme's surface colour.
     */
    protected void inflateImpl(ViewGroup container) {
        if (getImplLayoutId() == 0) return;
        View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
        if (impl.getBackground() == null) impl.setBackgroundColor(MaterialColors.getColor(impl, R.attr.colorSurface));
        container.addView(impl);
    }

    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (callback != null) callback.onCreated(this);
        }
        popupStatus = PopupStatus.Showing;
        if (callback != null) callback.beforeShow(this);
        ViewGroup content = findActivity(getContext()).findViewById(android.R.id.content);
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = getOverlayTop(content);
        // The popup is added and counts as shown at once, with no animation, unlike XPopup, which
        // animates it in first.
        content.addView(this, params);
        requestFocus();
        popupStatus = PopupStatus.Show;
        onShow();
        if (callback != null) callback.onShow(this);
        EditText input = popupInfo.autoFocusEditText ? findEditText(this) : null;
        if (input != null) {
            input.requestFocus();
            if (popupInfo.autoOpenSoftInput) inputMethodManager().showSoftInput(input, 0);
        }
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        // Dismissal runs straight through here. The popup leaves at once, with no animation, so
        // onDismiss and any dismissWith runnable run before dismiss() returns. XPopup instead
        // plays its dismiss animation first.
        popupStatus = PopupStatus.Dismissing;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (callback != null) callback.onDismiss(this);
        Runnable runnable = dismissWithRunnable;
        dismissWithRunnable = null;
        if (runnable != null) runnable.run();
    }

    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo.isDismissOnBackPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
