package com.pelnerex.vepor.mvp.bean.entity.node

import app.recycler.expand.node.b

class ProfileAlbumItemNode : b() {
    private var imageUrl: String? = null

    /**
     * Always null: item nodes never have children.
     */
    override fun a(): List<b>? {
        return null
    }
}
