package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupEntity(
        var id: String,
        var name: String,
        var memberCount:Long,
        var canEdit:Boolean
): Parcelable {

    /**
     * Defaults: empty id and name, zero members, not editable.
     */
    constructor() : this("", "", 0L, false)
}
