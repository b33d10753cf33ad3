/*
 * Holds a search section header, made of an icon, a title, a more-text and a scheme, all empty by
 * default. It parcels them as four strings, and writeToParcel and the CREATOR must use the same
 * order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class SearchHeaderItem(var headerIcon: String = "",
                            var headerTitle: String = "",
                            var headerMoreText: String = "",
                            var scheme: String = "") : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(headerIcon)
    dest.writeString(headerTitle)
    dest.writeString(headerMoreText)
    dest.writeString(scheme)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SearchHeaderItem> = object : Parcelable.Creator<SearchHeaderItem> {
      // The reads map by position onto the constructor in the written order, and !! cannot fire on
      // parcels from writeToParcel because every field is non-null.
      override fun createFromParcel(source: Parcel): SearchHeaderItem = SearchHeaderItem(
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!
      )
      override fun newArray(size: Int): Array<SearchHeaderItem?> = arrayOfNulls(size)
    }
  }
}
