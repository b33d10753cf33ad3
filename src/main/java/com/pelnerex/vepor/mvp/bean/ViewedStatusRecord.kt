/*
 * An ObjectBox entity recording that a user viewed a status, which also crosses a Parcel by
 * writing and reading its four fields in one fixed order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Entity

@Entity
data class ViewedStatusRecord(
    var id: Long = 0,
    var userId: Long = 0,
    var statusIdStr: String = "",
    var createdAt: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the constructor argument order in createFromParcel, or the
     * values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeLong(userId)
        writeString(statusIdStr)
        writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ViewedStatusRecord> {
            override fun createFromParcel(source: Parcel): ViewedStatusRecord =
                ViewedStatusRecord(
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!,
                    source.readLong()
                )

            override fun newArray(size: Int): Array<ViewedStatusRecord?> = arrayOfNulls(size)
        }
    }
}
