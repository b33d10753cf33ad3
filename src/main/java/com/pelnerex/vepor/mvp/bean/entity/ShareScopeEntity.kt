package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.card.ShareScopeCard

import app.recycler.expand.a

class ShareScopeEntity(val type: Int, val shareScopeCard: ShareScopeCard) : a {
    companion object {
        const val COMMON_ITEM = 1
    }

    /**
     * Returns the type given at construction unchanged, such as COMMON_ITEM.
     */
    override fun a(): Int {
        return type
    }
}
