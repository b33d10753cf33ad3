/*
 * Reacts to a swipe on a SwipePanel by running an optional Kotlin callback, or calling
 * onBackPressed on the activity when the callback is null, and then closing the panel with true
 * passed to close. The direction argument is not read.
 */
package unnamed;

import android.app.Activity;

import com.example.commonlibrary.widget.swipepanel.SwipePanel;

import kotlin.jvm.functions.Function0;

public final class SwipePanelListener implements SwipePanel.OnPanelSwipeListener {
    public final /* synthetic */ Object panel;
    public final /* synthetic */ Object activity;
    public final /* synthetic */ Object extra;
    public final /* synthetic */ Object callback;
    /**
     * Only 0 and 1 are accepted; any other value throws a NullPointerException on the first swipe.
     */
    public final /* synthetic */ int kind;

    // Both kinds run the callback, or go back when there is none, then close the panel.
    @Override
    public final void onPanelSwipe(int direction) {
        int kind = this.kind;
        if (kind == 0) {
            // callback must be a Function0 or null; an object of another type fails this cast.
            Function0 function0 = (Function0) this.callback;
            if (function0 == null) {
                ((Activity) this.activity).onBackPressed();
            } else {
                function0.invoke();
            }
            ((SwipePanel) this.panel).close(true);
        } else if (kind == 1) {
            Function0 function0 = (Function0) this.callback;
            if (function0 == null) {
                ((Activity) this.activity).onBackPressed();
            } else {
                function0.invoke();
            }
            ((SwipePanel) this.panel).close(true);
        } else {
            throw null;
        }
    }

    /**
     * Arguments come in the order kind, panel, activity, extra, callback, which differs from the
     * order the fields are declared in.
     */
    public /* synthetic */ SwipePanelListener(int kind, Object panel, Object activity, Object extra, Object callback) {
        this.kind = kind;
        this.panel = panel;
        this.activity = activity;
        this.extra = extra;
        this.callback = callback;
    }
}
