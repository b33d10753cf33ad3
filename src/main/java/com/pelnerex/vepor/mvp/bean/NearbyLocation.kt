/*
 * Nearby place record with title, description and distance text, each nullable and null by
 * default.
 */
package com.pelnerex.vepor.mvp.bean

data class NearbyLocation(
        var title: String? = null,
        var desc: String? = null,
        var distanceDesc: String? = null
)
