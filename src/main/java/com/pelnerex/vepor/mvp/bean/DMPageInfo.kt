/*
 * Carries a page's label, picture, title, two optional descriptions and card id between Android
 * components as six Parcel strings, read back in the order they were written.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class DMPageInfo(val topLabelContent: String, val pagePic: String, val pageTitle: String,
                      var pageDesc1: String?, var pageDesc2: String?, var cardId: String) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must match the reads in createFromParcel, and only pageDesc1 and pageDesc2 may
   * go out as null.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(topLabelContent)
    parcel.writeString(pagePic)
    parcel.writeString(pageTitle)
    parcel.writeString(pageDesc1)
    parcel.writeString(pageDesc2)
    parcel.writeString(cardId)
  }

  companion object CREATOR : Parcelable.Creator<DMPageInfo> {
    override fun createFromParcel(parcelIn: Parcel): DMPageInfo {
      // Reads positionally, and a null in any slot except the two descriptions throws at its
      // non-null assert.
      return DMPageInfo(
          parcelIn.readString()!!,
          parcelIn.readString()!!,
          parcelIn.readString()!!,
          parcelIn.readString(),
          parcelIn.readString(),
          parcelIn.readString()!!)
    }

    override fun newArray(size: Int): Array<DMPageInfo?> {
      return arrayOfNulls(size)
    }
  }
}
