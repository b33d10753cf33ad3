/*
 * Holds one page of reposts as Gson decodes it. It carries the reposts themselves, a separate hot
 * list with its own counts, and nextCursor for requesting the following page. Every setter is
 * private, so values come from deserialization, and equals, hashCode and toString cover all six
 * properties.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class ResStatusReposts {
    var reposts: List<ResStatus>? = null
        private set
    @SerializedName("total_number")
    private var totalNumber: Int = 0
    @SerializedName("next_cursor_str")
    var nextCursor: String? = null
        private set
    @SerializedName("hot_total_number")
    var hotTotalNumber: Int? = null
        private set
    @SerializedName("hot_size")
    var hotSize: Int? = null
        private set
    @SerializedName("hot_reposts")
    var hotReposts: List<ResStatus>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResStatusReposts) return false

        if (reposts != other.reposts) return false
        if (totalNumber != other.totalNumber) return false
        if (nextCursor != other.nextCursor) return false
        if (hotTotalNumber != other.hotTotalNumber) return false
        if (hotSize != other.hotSize) return false
        if (hotReposts != other.hotReposts) return false

        return true
    }

    /**
     * The nullable Int counts hash to 0 when absent, so a missing count adds nothing beyond the
     * factor 31.
     */
    override fun hashCode(): Int {
        var result = reposts?.hashCode() ?: 0
        result = 31 * result + totalNumber
        result = 31 * result + (nextCursor?.hashCode() ?: 0)
        result = 31 * result + (hotTotalNumber?.hashCode() ?: 0)
        result = 31 * result + (hotSize?.hashCode() ?: 0)
        result = 31 * result + (hotReposts?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResStatusReposts(reposts=$reposts, totalNumber=$totalNumber, nextCursor=$nextCursor, hotTotalNumber=$hotTotalNumber, hotSize=$hotSize, hotReposts=$hotReposts)"
    }


}
