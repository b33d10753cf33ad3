/*
 * Wraps a status as a multi-type list item. One constructor sets a repost and the other a detail
 * status with a hot-more flag, and itemType reports the type given to either.
 */
package com.pelnerex.vepor.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class StatusRepostEntity: MultiItemEntity {

    override val itemType: Int get() = type

    var type: Int = 0
        /**
         * These JvmName getters free the plain get names for the explicit getType, getRepost and
         * similar functions below, which would otherwise clash with them on the JVM.
         */
        @JvmName("typeValue") get

    var repost: Status? = null
        @JvmName("repostValue") get

    /** The repost this entry shows. */
    val status: Status? get() = repost

    fun getRepost() = repost

    var detailStatus: Status? = null
        @JvmName("detailStatusValue") get

    fun getDetailStatus() = detailStatus

    var canLoadHotMore: Boolean? = null
        @JvmName("canLoadHotMoreValue") get

    fun getCanLoadHotMore() = canLoadHotMore

    constructor(type: Int, repost: Status) {
        this.type = type
        this.repost = repost
    }

    constructor(type: Int, detailStatus: Status, canLoadHotMore: Boolean) {
        this.type = type
        this.detailStatus = detailStatus
        this.canLoadHotMore = canLoadHotMore
    }

    fun getType() = type

    companion object {
        const val COMMON_ITEM = 1
        const val MORE_HOT_DIVIDER = 2
    }
}
