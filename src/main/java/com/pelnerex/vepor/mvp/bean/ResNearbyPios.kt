/*
 * Gson model of nearby POI cards; only pois is readable, while the total and geo stay private.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class ResNearbyPios(
    var pois: List<PoiCard>? = null,
    @SerializedName("total_number")
    private var totalNumber: String? = null,
    private var geo: Geo? = null
)
