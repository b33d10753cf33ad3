/*
 * Represents one cell of an image grid for a multi-type list adapter. itemType reports the mutable
 * type field, which is meant to hold one of the three companion constants.
 */
package com.pelnerex.vepor.mvp.bean.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class AddingImageEntity : MultiItemEntity {

    var type = COMMON_ITEM
    var imageUrl: String? = null
        private set
    var moreCount = 0
        private set

    override val itemType: Int get() {
        return type
    }

    constructor(type: Int, imageUrl: String, moreCount: Int) {
        this.type = type
        this.imageUrl = imageUrl
        this.moreCount = moreCount
    }

    /**
     * This constructor leaves imageUrl null and moreCount 0, so it fits cells that show no
     * picture.
     */
    constructor(type: Int) {
        this.type = type
    }

    companion object {
        const val COMMON_ITEM = 1
        const  val MASK_ITEM = 2
        const  val ADD_ITEM = 3
    }
}
