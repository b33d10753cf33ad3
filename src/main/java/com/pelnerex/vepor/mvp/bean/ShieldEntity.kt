/*
 * Stores one shield rule, a keyword with a user id and a creation time, both as an ObjectBox
 * entity and as a Parcelable. Because every property has a default, Kotlin also generates a
 * no-argument constructor for the entity. The secondary constructor builds a user mute and leaves
 * objectBoxId at 0, so ObjectBox assigns an id when the entity is put.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * 屏蔽实体
 */
@Entity
data class ShieldEntity(
        @Id
        var objectBoxId: Long = 0,
        var keyword: String = "",
        var uid: String = "",
        var createdAt: Long = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShieldEntity> = object : Parcelable.Creator<ShieldEntity> {
            override fun createFromParcel(parcel: Parcel): ShieldEntity {
                return ShieldEntity(parcel)
            }

            override fun newArray(size: Int): Array<ShieldEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * A user mute: the screen name is the keyword and the user id the uid.
     */
    constructor(screenName: String, userId: String, created: Long) : this(
            keyword = screenName,
            uid = userId,
            createdAt = created
    )

    /**
     * Reads id, keyword, uid and createdAt in the order writeToParcel writes them. Since
     * objectBoxId travels too, a parceled entity still carries the id of the stored object it came
     * from.
     */
    protected constructor(parcel: Parcel) : this(
            objectBoxId = parcel.readLong(),
            keyword = parcel.readString(),
            uid = parcel.readString(),
            createdAt = parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the parcel constructor. ShieldBean also relies on this exact
     * byte layout when it nests an entity in its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeLong(objectBoxId)
        parcel.writeString(keyword)
        parcel.writeString(uid)
        parcel.writeLong(createdAt)
    }

}
