// Screen layout helper of the shield search screen.
package com.pelnerex.vepor.ext

import android.view.View
import app.util.ViewUtils

/** Pads the screen's top container by the status bar's height, as each screen's initViews does. */
fun applyDefaults(view: View) = ViewUtils.applyStatusBarPadding(view)
