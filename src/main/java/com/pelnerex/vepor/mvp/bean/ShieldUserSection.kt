/*
 * Wraps either a header title or a ShieldUser row for a sectioned list adapter; each constructor
 * sets one of the two and leaves the other null.
 */
package com.pelnerex.vepor.mvp.bean

import com.chad.library.adapter.base.entity.SectionEntity

class ShieldUserSection: SectionEntity {
    var title: String?
    var shieldUser: ShieldUser?

    constructor(title: String) {
        this.title = title
        shieldUser = null
    }

    constructor(shieldUser: ShieldUser) {
        this.shieldUser = shieldUser
        title = null
    }

    /**
     * A header reports type -99 and a user row reports -100, and which one applies depends only on
     * whether title is set.
     */
    override val itemType: Int
        get() = if (isHeader) -99 else -100

    override val isHeader: Boolean
        get() = title != null
}
