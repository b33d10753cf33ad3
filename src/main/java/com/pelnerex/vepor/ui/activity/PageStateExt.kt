// The page state of the search screens under the names they use for it.
package com.pelnerex.vepor.ui.activity

import app.ui.base.PageStateController
import com.pelnerex.vepor.base.BaseActivity

/** The page state bound to this screen (stateView). */
internal val BaseActivity.statusTip: PageStateController.ResultCallback? get() = stateView

/** Shows the page state [status] with [message] in the given colours, as onResult does. */
internal fun PageStateController.ResultCallback.show(status: Int, message: String?, color: Int?, pressedColor: Int?) =
    onResult(status, message, color, pressedColor)
