/*
 * Describes one picture: its URLs, size, label, extra count and an optional list of full URLs. It
 * is parcelled field by field, so writeToParcel and CREATOR must agree on the order: two strings,
 * two ints, a string, an int, then a string list.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class Image (
    var suitableUrl:String="",
    var largeUrl:String="",
    var width:Int=0,
    var height:Int=0,
    var label:String="",
    var moreCount:Int=0,
    var fullPicUrls:List<String>?=null
):Parcelable{

    /** The form the status builders use: [picLabel] is the label, [more] the pictures beyond the ninth. */
    constructor(suitableUrl: String, largeUrl: String = "", picLabel: String, more: Int = 0) :
        this(suitableUrl, largeUrl, label = picLabel, moreCount = more)
    override fun describeContents() = 0

    override fun toString(): String {
        return "Image(suitableUrl=$suitableUrl, largeUrl=$largeUrl, width=$width, height=$height, label=$label, moreCount=$moreCount, fullPicUrls=$fullPicUrls)"
    }

    /**
     * The flag is not used, and ImageInfo relies on this when it passes 0 for each element.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        with(out){
            writeString(suitableUrl)
            writeString(largeUrl)
            writeInt(width)
            writeInt(height)
            writeString(label)
            writeInt(moreCount)
            // A null fullPicUrls is written as a null list, and createStringArrayList then reads
            // it back as null.
            writeStringList(fullPicUrls)
        }
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<Image> = object :Parcelable.Creator<Image>{
            override fun createFromParcel(source: Parcel): Image {
                // The three strings are read with !!. This holds for parcels written above,
                // because those fields are non-null Strings.
                return Image(source.readString()!!,source.readString()!!,source.readInt(),
                source.readInt(),source.readString()!!,source.readInt(),source.createStringArrayList())
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }

        }
    }
}
