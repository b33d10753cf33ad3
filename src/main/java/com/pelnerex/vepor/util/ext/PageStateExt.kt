// Page state helpers of the screens under the names their setup code calls.
package com.pelnerex.vepor.util.ext

import com.pelnerex.vepor.base.BaseActivity

/** Hides the page state, so the screen's content shows. */
fun BaseActivity.showContentView() = showContent()
