/*
 * Describes one channel of a card list, read from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: id, containerId, defaultAdd, defaultFilterGroup, the filterGroup
 * list, mustShow, name, scheme, extParams. Changing one side without the other shifts every later
 * field. Nested filterGroup channels are written and read recursively with the same layout.
 */
package com.pelnerex.vepor.net.response.cardlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Channel(
    val id: String,
    @SerializedName("containerid") val containerId: String,
    @SerializedName("default_add") var defaultAdd: Int = 0,
    @SerializedName("default_filter_group") var defaultFilterGroup: Int = 0,
    @SerializedName("filter_group") var filterGroup: List<Channel>? = null,
    @SerializedName("must_show") var mustShow: Int = 0,
    val name: String,
    var scheme: String = "",
    var extParams: String = ""
) : Parcelable {

    /**
     * A channel made on the client, with [title] as its name, as the search pages build their
     * fallback channels.
     */
    constructor(id: String, containerId: String, title: String, extParams: String) :
        this(id, containerId, name = title, extParams = extParams)

    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        // a non-zero flag marks a present filterGroup list
        if (parcel.readInt() != 0) {
            // For a list of two channels the parcel holds 1, then 2, then each channel's fields in
            // turn, and each nested Channel(parcel) consumes exactly what its own writeToParcel
            // wrote.
            mutableListOf<Channel>().apply {
                val size = parcel.readInt()
                repeat(size) {
                    add(Channel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeString(id)
        writeString(containerId)
        writeInt(defaultAdd)
        writeInt(defaultFilterGroup)
        // Writes the 1 or 0 presence flag that the Parcel constructor checks before it reads a
        // size and that many nested channels.
        if (filterGroup != null) {
            writeInt(1)
            filterGroup?.let {
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, 0)
                }
            }
        } else {
            writeInt(0)
        }
        writeInt(mustShow)
        writeString(name)
        writeString(scheme)
        writeString(extParams)
    }

    companion object CREATOR :
        Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel = Channel(parcel)

        override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
    }
}
