/*
 * Carries a user id and a list of block flags between Android components as a Parcelable. It
 * writes the id, then the list length, then one int per flag, and reads them back in that same
 * order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class BlockUserTask(val uid: Long, val blockStateList: List<Boolean>) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeInt(blockStateList.size)
        // Each Boolean is stored as 1 or 0, since the reader rebuilds it by testing for nonzero.
        blockStateList.forEach { parcel.writeInt(if (it) 1 else 0) }
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<BlockUserTask> = Creator()

    }

    class Creator : Parcelable.Creator<BlockUserTask> {

        override fun createFromParcel(source: Parcel): BlockUserTask {
            val uid = source.readLong()
            val size = source.readInt()
            val list = ArrayList<Boolean>(size)
            repeat(size) {
                list.add(source.readInt() != 0)
            }
            return BlockUserTask(uid, list)
        }

        override fun newArray(size: Int): Array<BlockUserTask?> {
            return arrayOfNulls(size)
        }

    }

}
