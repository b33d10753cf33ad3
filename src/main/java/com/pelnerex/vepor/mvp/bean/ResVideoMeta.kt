/*
 * Carries a video's label and quality index (Gson key quality_index) and parcels them as a string
 * and then an int, the same order the CREATOR reads them back.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResVideoMeta(val label: String,
                        @SerializedName("quality_index")
                        val qualityIndex: Int) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(label)
    dest.writeInt(qualityIndex)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ResVideoMeta> = object : Parcelable.Creator<ResVideoMeta> {
      override fun createFromParcel(source: Parcel): ResVideoMeta = ResVideoMeta(
          source.readString()!!,
          source.readInt()
      )
      override fun newArray(size: Int): Array<ResVideoMeta?> = arrayOfNulls(size)
    }
  }
}
