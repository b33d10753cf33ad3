// View helpers of the list screens under the names those screens call them by.
package com.pelnerex.vepor.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import app.util.ViewUtils

/** The colour the theme attribute [attr] resolves to for this view. */
internal fun View.resolveColorAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

/** A list divider: a [line] colour inset by [left] and [right] over a [background] colour. */
internal fun createRoundedDrawable(background: Int, line: Int, left: Int, right: Int): Drawable =
    ViewUtils.createDividerDrawable(background, line, left, right)

/** A list divider over this background colour; see createRoundedDrawable. */
@JvmName("roundedDrawableOf")
internal fun Int.createRoundedDrawable(line: Int, left: Int, right: Int): Drawable =
    ViewUtils.createDividerDrawable(this, line, left, right)

/** Pads [view] by the status bar's height, so its content starts below the bar. */
internal fun applyInsetsPadding(view: View) = ViewUtils.applyStatusBarPadding(view)

/** Hides the soft keyboard of this screen. */
internal fun android.app.Activity.hideSoftKeyboard() = ViewUtils.hideKeyboard(this)

/** Gives each divider the drawable [provider] returns for it. */
internal fun com.fondesa.recyclerviewdivider.DividerBuilder.drawableProvider(
    provider: (com.fondesa.recyclerviewdivider.Grid, com.fondesa.recyclerviewdivider.Divider) -> Drawable
) = drawableProvider(object : com.fondesa.recyclerviewdivider.drawable.DrawableProvider {
    // Adapts the library's DrawableProvider interface to a Kotlin lambda. Each time the divider
    // library asks for a divider's drawable, the grid and divider it passes go straight to
    // provider, and the Drawable that provider returns is used for that divider. The anonymous
    // object keeps no state of its own. Any choice that depends on where a divider sits, such as a
    // different inset or colour, has to be made inside the lambda from the grid and divider
    // arguments.
    override fun getDividerDrawable(grid: com.fondesa.recyclerviewdivider.Grid, divider: com.fondesa.recyclerviewdivider.Divider) =
        provider(grid, divider)
})

/** An avatar load as the screens show avatars: cropped to a circle, the default avatar until it loads. */
internal fun <T> com.bumptech.glide.RequestBuilder<T>.withDefaultOptions(): com.bumptech.glide.RequestBuilder<T> =
    circleCrop().placeholder(com.pelnerex.vepor.R.mipmap.default_avatar)
