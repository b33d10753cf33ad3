package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.SeaGroup

import com.chad.library.adapter.base.entity.SectionEntity

class UserGroupSection : SectionEntity {
    val userGroup: SeaGroup?
    var title: String? = null
        private set

    /**
     * Title rows leave userGroup null, so isHeader is true and itemType returns -99.
     */
    constructor(title: String) {
        this.userGroup = null
        this.title = title
    }

    constructor(userGroup: SeaGroup, isChecked: Boolean = false) {
        this.userGroup = userGroup
        this.isChecked = isChecked
    }

    /**
     * This initializer runs before either constructor body, so the value passed in is kept.
     */
    var isChecked: Boolean = false

    /** The checked group is the one the popup shows expanded (the current one). */
    val isExpanded: Boolean get() = isChecked

    /** The text of a title row. */
    val header: String? get() = title

    // title rows (no group) use -99, group rows use -100
    override val itemType: Int get() {
        return if (isHeader) {
            -99
        } else {
            -100
        }
    }

    override val isHeader: Boolean get() {
        return userGroup == null
    }
}
