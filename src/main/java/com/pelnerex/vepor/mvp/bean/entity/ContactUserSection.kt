package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.ContactUserEntity

import com.chad.library.adapter.base.entity.SectionEntity

class ContactUserSection : SectionEntity {
    var contactUserEntity: ContactUserEntity? = null
        private set
    var title: String? = null
        private set

    // header rows use -99, content rows -100
    override val itemType: Int get() {
        return if (isHeader) -99 else -100
    }

    /**
     * A row is a header exactly when built with a title; the contact constructor leaves title
     * null, so itemType gives -100.
     */
    override val isHeader: Boolean get() {
        return title != null
    }

    constructor(title: String) {
        this.title = title
    }

    constructor(contactUserEntity: ContactUserEntity) {
        this.contactUserEntity = contactUserEntity
    }
}
