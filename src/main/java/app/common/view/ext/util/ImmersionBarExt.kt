// Status bar helper of the setting screens.
package app.common.view.ext.util

import com.gyf.immersionbar.ImmersionBar

/**
 * Colours the status bar [color]; with [autoDark] its icons turn dark when the colour's
 * brightness is over [threshold], as the other screens set it.
 */
fun ImmersionBar.applyBarColor(color: Int, autoDark: Boolean, threshold: Float): ImmersionBar =
    statusBarColorInt(color).autoDarkModeEnable(autoDark, threshold)
