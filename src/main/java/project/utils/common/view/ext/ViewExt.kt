// View and context helpers of the search screens: page-link ids, theme and input-method cleanup.
package project.utils.common.view.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.util.ViewUtils
import app.util.extractContainerId

/** The containerid of this page link, or "" when it has none. */
fun String.parseContainerId(): String = extractContainerId()

/** Gives [view] the background colour of the current theme (attr 2130903827, the list background). */
fun updateGlobalTheme(view: View) {
    // setBackgroundColor replaces any background drawable the view had with a plain colour.
    view.setBackgroundColor(ViewUtils.getAttrColor(view, 2130903827))
}

/**
 * Drops the views of [context] that the InputMethodManager still holds after the screen closes,
 * so the screen is not kept alive by the input method.
 */
fun releaseInputMethod(context: Context) {
    // If the service is null or not an InputMethodManager, the safe cast gives null and nothing is
    // done.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    // Each field is handled on its own, so a missing field leaves the others still checked.
    for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
        try {
            val field = InputMethodManager::class.java.getDeclaredField(name)
            // The fields are private, so access has to be lifted before reading or writing them.
            field.isAccessible = true
            val held = field.get(imm) as? View ?: continue
            // Only a held view whose context is this very object, compared by identity, is
            // cleared; views of other screens stay with the input method.
            if (held.context === context) field.set(imm, null)
        } catch (e: Exception) {
            // Field names differ between Android versions; a missing field holds nothing to drop.
        }
    }
}
