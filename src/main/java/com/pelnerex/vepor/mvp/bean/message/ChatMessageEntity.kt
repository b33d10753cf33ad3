package com.pelnerex.vepor.mvp.bean.message

import app.recycler.expand.a

class ChatMessageEntity : a {
    private var messageItem: BaseMessage? = null
    /**
     * Stays -1 until set; a() returns it unchanged.
     */
    private var type: Int = -1

    override fun a(): Int {
        return type
    }

    companion object {
        const val Text = 1
        const val Image = 2
        const val Audio = 2
    }
}
