/*
 * Describes an API error that Gson reads from JSON and that can cross a Parcel; writeToParcel and
 * createFromParcel handle the nine constructor fields in the same order, ending with the optional
 * annotations map.
 */
package com.pelnerex.vepor.net.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 网络api请求错误
 */
data class ResError(@SerializedName("errmsg") val errMsg: String, @SerializedName("errno") private val errno: Int,
                    @SerializedName("errtype") private val errType: String, @SerializedName("isblock") private val isBlock: Boolean,
                    val code: String, val retcode: String, val phone: String, @SerializedName("errurl") val errUrl: String,
                    val annotations: Map<String, String>?): Parcelable
{
    // No-arg default: errno -1024, empty strings, isBlock false and no annotations.
    constructor() : this("", -1024, "", false, "", "", "", "", null)

    /** The captcha of a -1005 error (pic, q, cpt); Gson sets it, a parcel does not carry it. */
    val params: Map<String, String>? = null

    /** The page a -2106 error asks the user to verify the sign-in on. */
    val verifyUrl: String get() = errUrl

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(errMsg)
            writeInt(errno)
            writeString(errType)
            // isBlock travels as 1 or 0 and is read back as true for any non-zero int.
            writeInt(if(isBlock) 1 else 0)
            writeString(code)
            writeString(retcode)
            writeString(phone)
            writeString(errUrl)
            // A 1/0 flag comes first so a null map and an empty map read back differently; then
            // the size, then each key followed by its value.
            if(annotations != null) {
                writeInt(1)
                writeInt(annotations.size)
                annotations.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<ResError> {
        override fun createFromParcel(parcel: Parcel): ResError {
            return parcel.run {
                ResError(readString()!!,
                        readInt(),
                        readString()!!,
                        readInt() != 0,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        if(readInt() != 0) {
                            val size = readInt()
                            mutableMapOf<String, String>().apply {
                                // Runs size times; size 0 gives an empty map, and for example size
                                // 2 reads key, value, key, value.
                                for (i in size downTo 1) {
                                    // A null key or value read from the parcel becomes an empty
                                    // string.
                                    put(readString()  ?: "", readString() ?: "")
                                }
                            }
                        } else null)
            }
        }

        override fun newArray(size: Int): Array<ResError?> {
            return arrayOfNulls(size)
        }
    }
}
