// The home list's image-click callback as the viewer's dismiss listener holds it.
package com.pelnerex.vepor.ui.fragment

/**
 * initializer.`this$0` is the HomeFragment whose status list was tapped; its status bar is set
 * up again when the viewer closes.
 */
class `HomeFragment$mStatusAdapter$2$1`(val initializer: Initializer) {
    /**
     * Holds nothing but the HomeFragment reference; the outer class reaches that fragment only
     * through this holder.
     */
    class Initializer(val `this$0`: HomeFragment)
}
