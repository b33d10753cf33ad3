/*
 * Wraps a status as one row of a multi-type list adapter. itemType returns the mutable type, so
 * setting type picks the row's layout.
 */
package com.pelnerex.vepor.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeLineEntity : MultiItemEntity {
    private var id:Long = 0
    var status: ResStatus? = null
    var type = 0

    override val itemType: Int get() {
        return type
    }

    override fun toString(): String {
        return "TimeLineItemEntity(status=$status, type=$type)"
    }

    companion object {
        /**
         * Values for type, one for each kind of row.
         */
        const val ALREADY_READ_DIVIDER = 1
        const val ORIGINAL_WEIBO_ITEM = 2
        const val RETWEETED_WEIBO_ITEM = 3
    }


}
