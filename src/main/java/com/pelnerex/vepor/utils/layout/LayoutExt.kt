// Layout helpers: whether the screen is wide enough for the wide-layout variants.
package com.pelnerex.vepor.utils.layout

import android.content.Context

/**
 * True when the current screen is at least 600dp wide (tablets, and wide phones in landscape),
 * where the wide-layout variants are shown.
 */
fun Context.isWideLayout(): Boolean = resources.configuration.screenWidthDp >= 600
