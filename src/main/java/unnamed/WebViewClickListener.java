/*
 * Handles clicks for a WebViewActivity: kind 0 goes back through onBackPressed, and kind 1 opens a
 * drop-down XPopup list of three string-resource items whose selection goes to a
 * WebViewMenuListener for the same activity.
 */
package unnamed;

import android.view.View;

import com.pelnerex.vepor.ext.MessageExtKt;
import com.pelnerex.vepor.ui.activity.WebViewActivity;

import app.ui.callback.WebViewMenuListener;
import app.util.ViewUtils;
import kotlin.collections.CollectionsKt;
import com.lxj.xpopup.XPopup;

public final class WebViewClickListener implements View.OnClickListener {
    public final /* synthetic */ Object activity;
    public final /* synthetic */ int kind;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            ((WebViewActivity) this.activity).onBackPressed();
        } else if (kind == 1) {
            WebViewActivity webViewActivity = (WebViewActivity) this.activity;
            // A new builder and popup are made on every click; none is kept between clicks.
            XPopup.Builder dialogBuilder = new XPopup.Builder(webViewActivity);
            // The three labels are read when the click happens and listed in this order.
            String[] items = {ViewUtils.getString(2131755210), ViewUtils.getString(2131755698), ViewUtils.getString(2131755771)};
            MessageExtKt.asDownList(dialogBuilder, null, CollectionsKt.listOf(items), -1, true, new WebViewMenuListener(webViewActivity)).show();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException through throw null.
            throw null;
        }
    }

    public WebViewClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
