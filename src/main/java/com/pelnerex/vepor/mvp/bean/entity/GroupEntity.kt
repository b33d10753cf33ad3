/*
 * Describes a group as a Parcelable data class. writeToParcel writes id, name, memberCount and
 * canEdit as boxed values, and CREATOR reads them back with casts in that same order.
 */
package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcel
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
     * The no-argument constructor gives empty id and name, zero members and canEdit false.
     */
    constructor() : this("", "", 0L, false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(name)
        parcel.writeValue(memberCount)
        parcel.writeValue(canEdit)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupEntity> {
        override fun createFromParcel(parcel: Parcel): GroupEntity {
            val loader = GroupEntity::class.java.classLoader
            // Each cast must match the write order; a value of another type, or a null in any
            // slot, makes the cast fail.
            return GroupEntity(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as Long,
                parcel.readValue(loader) as Boolean
            )
        }

        override fun newArray(size: Int): Array<GroupEntity?> = arrayOfNulls(size)
    }
}
