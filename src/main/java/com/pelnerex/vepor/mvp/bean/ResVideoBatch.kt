/*
 * Holds a batch of video items from a response, with a private requestId that takes part only in
 * equality, hashing and toString.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class ResVideoBatch {

    @SerializedName("request_id") private var requestId: String? = null

    /**
     * list defaults to empty, so a response without the key still yields a list to iterate.
     */
    var list: List<ResVideoBatchItem> = emptyList()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResVideoBatch) return false

        if (requestId != other.requestId) return false
        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestId?.hashCode() ?: 0
        result = 31 * result + (list?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResVideoBatch(requestId=$requestId, list=$list)"
    }


}
