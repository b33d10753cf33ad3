/*
 * Holds a label's text with an optional list of label structs, filled by Gson from the structs
 * key, and passes both between components as a Parcelable.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatusLabel(
    var text: String,
    @SerializedName("structs") private var structList: MutableList<LabelStruct>? = null
)
    : Parcelable {

    /** The label text, under the name the status views read. */
    val name: String get() = text

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // A null list writes only a 0 flag, while an empty list writes 1 then 0 and reads back as
        // an empty list, not null.
        if (structList == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(structList!!.size)
            structList!!.forEach {
                // Each struct writes itself inline, and reading calls LabelStruct's CREATOR the
                // same number of times, so that struct's write and read must consume the same
                // fields.
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusLabel> {
        override fun createFromParcel(parcel: Parcel): StatusLabel {
            return StatusLabel(
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    val list = mutableListOf<LabelStruct>()
                    repeat(parcel.readInt()) {
                        list.add(LabelStruct.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<StatusLabel?> {
            return arrayOfNulls(size)
        }
    }
}
