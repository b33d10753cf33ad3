/*
 * An ObjectBox entity recording that one user visited another, with a visit count and creation
 * time, which crosses a Parcel as five fields in a fixed order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Entity

@Entity
data class VisitedUserRecord(
    var id: Long = 0,
    var userId: Long = 0,
    var visitedUserIdStr: String = "",
    var visitedCount: Long = 0,
    var createdAt: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeLong(userId)
        writeString(visitedUserIdStr)
        writeLong(visitedCount)
        writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisitedUserRecord> {
            // Reads the longs and the string back in the order writeToParcel wrote them; the !!
            // holds because visitedUserIdStr is non-null, so writeString never wrote a null there.
            override fun createFromParcel(source: Parcel): VisitedUserRecord =
                VisitedUserRecord(
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!,
                    source.readLong(),
                    source.readLong()
                )

            override fun newArray(size: Int): Array<VisitedUserRecord?> = arrayOfNulls(size)
        }
    }
}
