package com.pelnerex.vepor.ui.activity

// Creates the initial, empty id-to-position map
object IdPositionMapFactory : Function0<MutableMap<String, Int>> {
    /**
     * Returns a new map on each call, so callers never share one. Iteration follows insertion
     * order.
     */
    override fun invoke() = LinkedHashMap<String, Int>()
}
