// Helpers of the super topic screen: its app bar's drag switch and the query parameters of links.
package app.support.view.ext.util

import android.net.Uri
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/** Lets the user drag this app bar open and closed, or not; its behaviour is made if it has none. */
fun AppBarLayout.setScrollEnabled(enabled: Boolean) {
    // Outside a CoordinatorLayout there is no behaviour to hold the callback, so nothing changes.
    val params = layoutParams as? CoordinatorLayout.LayoutParams ?: return
    val behavior = params.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { params.behavior = it }
    // Each call replaces the drag callback, so the latest enabled value wins.
    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
    })
}

/**
 * The parameters of this link's query ("a=1&b=2", or the part after "?" of a full link), decoded;
 * a name without "=" maps to "".
 */
fun String.parseParams(): Map<String, String> {
    // Without a '?' the whole string is taken as the query.
    val query = substringAfter('?', this)
    // Empty pieces, as in "a=1&&b=2", are dropped; only the first '=' splits, so "t=a=b" gives t
    // to "a=b"; a repeated name keeps its last value.
    return query.split('&').filter { it.isNotEmpty() }.associate { pair ->
        Uri.decode(pair.substringBefore('=')) to Uri.decode(pair.substringAfter('=', ""))
    }
}
