package com.pelnerex.vepor.mvp.bean.entity.node

import app.recycler.expand.node.a
import app.recycler.expand.node.b

class ProfileAlbumRootNode : a() {
    private var childNode: List<b>? = null
    private var title: String? = null

    /**
     * Returns childNode as stored, or null while it is unset.
     */
    override fun a(): List<b>? {
        return childNode
    }

}
