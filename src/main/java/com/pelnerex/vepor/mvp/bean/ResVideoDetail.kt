/*
 * Holds one video's play info and meta, filled by Gson through the play_info key, and moves them
 * through an Android Parcel by handing each part to its own writer and CREATOR.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResVideoDetail(@SerializedName("play_info")
                          val playInfo: ResPlayInfo,
                          val meta: ResVideoMeta) :
        Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The write order must match the CREATOR's read order: play info first, then meta.
    playInfo.writeToParcel(dest, 0)
    meta.writeToParcel(dest, 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ResVideoDetail> = object : Parcelable.Creator<ResVideoDetail> {
      override fun createFromParcel(source: Parcel): ResVideoDetail = ResVideoDetail(
          ResPlayInfo.CREATOR.createFromParcel(source),
          ResVideoMeta.CREATOR.createFromParcel(source)
      )
      override fun newArray(size: Int): Array<ResVideoDetail?> = arrayOfNulls(size)
    }
  }
}
