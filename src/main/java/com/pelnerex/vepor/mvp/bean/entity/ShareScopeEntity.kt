package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.card.ShareScopeCard

import com.chad.library.adapter.base.entity.MultiItemEntity

class ShareScopeEntity(val type: Int, val shareScopeCard: ShareScopeCard) : MultiItemEntity {
    companion object {
        const val COMMON_ITEM = 1
    }

    /**
     * Returns the type given at construction unchanged, such as COMMON_ITEM.
     */
    override val itemType: Int get() {
        return type
    }

    /** The entry's kind under the name the share scope screen reads: COMMON_ITEM for a scope. */
    val level: Int get() = type
}
