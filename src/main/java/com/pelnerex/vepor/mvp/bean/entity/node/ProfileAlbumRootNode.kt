package com.pelnerex.vepor.mvp.bean.entity.node

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ProfileAlbumRootNode : BaseExpandNode() {
    private var childNodes: MutableList<BaseNode>? = null
    private var title: String? = null

    /**
     * Returns childNodes as stored, or null while it is unset.
     */
    override val childNode: MutableList<BaseNode>? get() {
        return childNodes
    }

}
