/*
 * Carries a group member's category, avatar URL and name through a Parcel. writeToParcel writes
 * the three strings as boxed values, and CREATOR casts them back in that same order.
 */
package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupMemberEntity(
        val category:String,
        val avatarUrl:String,
        val name:String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(category)
        parcel.writeValue(avatarUrl)
        parcel.writeValue(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupMemberEntity> {
        override fun createFromParcel(parcel: Parcel): GroupMemberEntity {
            val loader = GroupMemberEntity::class.java.classLoader
            // The read order must stay category, avatarUrl, name. All three are Strings, so
            // swapping two would mix up fields without any cast error.
            return GroupMemberEntity(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String
            )
        }

        override fun newArray(size: Int): Array<GroupMemberEntity?> = arrayOfNulls(size)
    }
}
