/*
 * Holds one search result card, an int type plus five strings that default to empty. It parcels
 * the int first and then the strings in constructor order. The CREATOR reads them back in exactly
 * that order, so a field added on one side must be added on the other at the same position.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class SearchCardItem(var cardType: Int = 0,
                          var picUrl: String = "",//卡片图标
                          var desc: String = "",//卡片描述
                          var subDesc: String = "",//卡片描述
                          var thirdDesc: String = "",//卡片描述
                          var scheme: String = "") : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(cardType)
    dest.writeString(picUrl)
    dest.writeString(desc)
    dest.writeString(subDesc)
    dest.writeString(thirdDesc)
    dest.writeString(scheme)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SearchCardItem> = object : Parcelable.Creator<SearchCardItem> {
      // The !! reads rely on writeToParcel writing only non-null strings.
      override fun createFromParcel(source: Parcel): SearchCardItem = SearchCardItem(
          source.readInt(),
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!
      )
      override fun newArray(size: Int): Array<SearchCardItem?> = arrayOfNulls(size)
    }
  }
}
