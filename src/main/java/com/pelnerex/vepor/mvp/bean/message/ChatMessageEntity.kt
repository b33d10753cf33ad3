/*
 * Wraps a BaseMessage for a multi-type list adapter, which picks each row's layout from itemType,
 * here taken from the private type field.
 */
package com.pelnerex.vepor.mvp.bean.message

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatMessageEntity : MultiItemEntity {
    private var messageItem: BaseMessage? = null
    /**
     * Stays -1 until set; itemType returns it unchanged.
     */
    private var type: Int = -1

    override val itemType: Int get() {
        return type
    }

    companion object {
        const val Text = 1
        const val Image = 2
        const val Audio = 2
    }
}
