// Ripple backgrounds for themed rows and filter bars.
package com.pelnerex.vepor.ext

import androidx.appcompat.widget.LinearLayoutCompat
import app.util2.CommonHelpers
import com.noober.background.drawable.DrawableCreator

/**
 * Sets the drawable [builder] makes as this container's background, with a ripple in the theme
 * colour [rippleColorAttr] when [withBorder] is true.
 */
fun LinearLayoutCompat.setRippleBackground(rippleColorAttr: Int, builder: DrawableCreator.Builder, withBorder: Boolean) =
    CommonHelpers.setRippleBackground(this, rippleColorAttr, builder, withBorder)
