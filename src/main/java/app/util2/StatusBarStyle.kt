// Screen layout helper of the search result screen.
package app.util2

import android.view.View
import app.util.ViewUtils

/** Pads the screen's top container by the status bar's height, as each screen's initViews does. */
fun applyStyle(view: View) = ViewUtils.applyStatusBarPadding(view)
