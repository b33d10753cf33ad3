/*
 * Builds rows for a sectioned member chooser. The title constructor makes a header row (itemType
 * -99), and the user constructor makes a member row (-100) whose selection flag is reachable as
 * isSelected or selected.
 */
package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.User

import com.chad.library.adapter.base.entity.SectionEntity

class GroupOutMemberSection : SectionEntity {
    var user: User? = null
        private set
    var isSelected: Boolean? = null
    /** isSelected under the name the member chooser uses. */
    var selected: Boolean?
        get() = isSelected
        /**
         * Without the JvmName, this setter's JVM name would clash with the setSelected generated
         * for isSelected.
         */
        @JvmName("setSelectedValue") set(value) { isSelected = value }
    var title: String? = null
        private set

    // header rows use -99, content rows -100
    override val itemType: Int get() {
        return if (isHeader) -99 else -100
    }

    override val isHeader: Boolean get() {
        return title != null
    }

    constructor(title: String) {
        this.title = title
    }

    constructor(user: User, isSelected: Boolean){
        this.user = user
        this.isSelected = isSelected
    }
}
