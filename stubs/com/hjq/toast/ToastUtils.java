// Stand-in for ToastUtils (com.hjq.toast, not served): shows a text as an Android Toast, in the
// layout given by setView (its android:id/message TextView, or the layout itself if it is a
// TextView) and at the place given by setGravity.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static int layoutId;
    private static int gravity, xOffset, yOffset;
    private static boolean gravitySet;

    public static void init(Application app) {
        application = app;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
        gravitySet = true;
    }

    /** A string resource's text; any other number as it is. */
    public static void show(int id) {
        try {
            show(application.getResources().getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(CharSequence text) {
        delayedShow(text, 0);
    }

    /** A null or empty text shows nothing. */
    public static void delayedShow(CharSequence text, long delayMillis) {
        if (text == null || text.length() == 0) return;
        HANDLER.postDelayed(() -> makeToast(text).show(), delayMillis);
    }

    private static Toast makeToast(CharSequence text) {
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        if (layoutId == 0) {
            toast = Toast.makeText(application, text, duration);
        } else {
            View view = LayoutInflater.from(application).inflate(layoutId, null);
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            message.setText(text);
            toast = new Toast(application);
            toast.setDuration(duration);
            toast.setView(view);
        }
        if (gravitySet) toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }
}
