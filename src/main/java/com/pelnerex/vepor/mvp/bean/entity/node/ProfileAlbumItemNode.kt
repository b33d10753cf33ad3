/*
 * A leaf in a BaseNode tree: childNode returns null, so the node has no children.
 */
package com.pelnerex.vepor.mvp.bean.entity.node

import com.chad.library.adapter.base.entity.node.BaseNode

class ProfileAlbumItemNode : BaseNode() {
    private var imageUrl: String? = null

    override val childNode: MutableList<BaseNode>? get() {
        return null
    }
}
