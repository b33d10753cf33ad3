// The status detail page's background: the theme's window background behind its layout.
package app.module.base.ext.util

import android.util.TypedValue
import android.view.View

/** Gives [view] the window background of its context's theme. */
fun configBackgroundImage(view: View) {
    val value = TypedValue()
    // With resolveRefs true, references are followed to the final value; when the theme lacks the
    // attribute, the view keeps its current background.
    if (view.context.theme.resolveAttribute(android.R.attr.windowBackground, value, true)) {
        // A colour value is set directly; otherwise the resource id is used, and 0 means there is
        // none.
        if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) view.setBackgroundColor(value.data)
        else if (value.resourceId != 0) view.setBackgroundResource(value.resourceId)
    }
}
