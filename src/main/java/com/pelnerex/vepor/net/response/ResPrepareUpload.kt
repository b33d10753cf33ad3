/*
 * Carries the result of preparing an upload (check and upload URLs, an optional length, a file
 * token and a tag) and flattens it into a Parcel so it can be passed between Android components.
 */
package com.pelnerex.vepor.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResPrepareUpload(
    @SerializedName("check_url")
    private val checkUrl: String,
    @SerializedName("upload_url")
    val uploadUrl: String,
    val length: Int?,
    val fileToken: String,
    val urlTag: String
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order, so reordering one side means changing the other.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeString(checkUrl)
        dest.writeString(uploadUrl)
        // a non-null length is written as a 1 flag followed by its value, a null one as 0
        dest.writeInt(length?.let {
            dest.writeInt(1)
            it
        }?:0)
        dest.writeString(fileToken)
        dest.writeString(urlTag)
    }

    companion object CREATOR : Parcelable.Creator<ResPrepareUpload> {
        /**
         * Every string is asserted with !!, so a parcel holding a null string throws here instead
         * of producing an object.
         */
        override fun createFromParcel(parcel: Parcel): ResPrepareUpload {
            return ResPrepareUpload(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResPrepareUpload?> {
            return arrayOfNulls(size)
        }
    }
}
