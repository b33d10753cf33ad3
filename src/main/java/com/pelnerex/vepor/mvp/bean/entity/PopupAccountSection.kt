package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcelable

import app.recycler.expand.b

import kotlinx.android.parcel.Parcelize

class PopupAccountSection : b {
    var accountEntity: PopupAccountEntity? = null
        private set
    var title: String? = null
        private set

    // header rows use -99, content rows -100
    override fun a(): Int {
        return if (b()) -99 else -100
    }

    /**
     * Header test is accountEntity == null, so the title constructor yields a header (-99) and the
     * account constructor a content row (-100).
     */
    override fun b()= accountEntity == null


    constructor(title: String) {
        this.title = title
    }

    constructor(accountEntity: PopupAccountEntity) {
        this.accountEntity = accountEntity
    }

    @Parcelize
    data class PopupAccountEntity(
            val category: String,
            val avatarUrl: String,
            val name: String,
            val id: String
    ) : Parcelable
}
