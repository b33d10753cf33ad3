/*
 * Gson-mapped title, scheme and description triple made Parcelable. The three values are written
 * as tagged values, then read back in the same order and cast to their declared types.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoreDesc(
        var title: String = "",
        @SerializedName("title_scheme")
        var titleScheme: String? = null,
        var desc: String = ""
) : Parcelable {


    /**
     * writeValue stores a type tag before each value, so a null titleScheme round-trips as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(titleScheme)
        parcel.writeValue(desc)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MoreDesc> {
        override fun createFromParcel(parcel: Parcel): MoreDesc {
            val loader = MoreDesc::class.java.classLoader
            // titleScheme is cast to String? so a written null is accepted. title and desc are
            // cast to non-null String.
            return MoreDesc(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String
            )
        }

        override fun newArray(size: Int): Array<MoreDesc?> = arrayOfNulls(size)
    }
}
