/*
 * Stores a contact as an ObjectBox entity that can also be passed through a Parcel. The extra
 * constructor fills the account uid, user uid, name and avatar from a status author, and leaves
 * id, type and remark at their defaults.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The id is the ObjectBox key; an id of 0 lets ObjectBox assign one when the object is first put.
 */
@Entity
data class ContactUserEntity(
    @Id
    var id: Long = 0,
    var currentUid: Long = 0,
    var type: Int = 0,
    var uid: Long = 0,
    var userName: String = "",
    var remarkName: String = "",
    var avatarUrl: String = "",
) : Parcelable {
    /** A contact made from a status author, under the names the status menus pass. */
    constructor(accountUserId: Long, userId: Long, screenName: String, avatarUrl: String) :
        this(currentUid = accountUserId, uid = userId, userName = screenName, avatarUrl = avatarUrl)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(currentUid)
            writeInt(type)
            writeLong(uid)
            writeString(userName)
            writeString(remarkName)
            writeString(avatarUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<ContactUserEntity> {
        override fun createFromParcel(parcel: Parcel): ContactUserEntity {
            // Positional arguments must follow the declared property order, which is also the
            // order writeToParcel writes them.
            return ContactUserEntity(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContactUserEntity?> {
            return arrayOfNulls(size)
        }
    }
}
