/*
 * Pairs an optional header card with a list of cards and parcels both, reusing SearchCardItem's
 * own writer and CREATOR for each card.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class SearchMultiCardItem(var headerCardItem: SearchCardItem?,
                               var multiCardList: List<SearchCardItem>) : Parcelable {

  /** The header card under the name the super topic search uses. */
  val cardItem: SearchCardItem? get() = headerCardItem

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // run yields a non-null Unit, so the elvis branch runs only for a null header. The 1 or 0 flag
    // tells the reader whether a card follows.
    headerCardItem?.run {
      dest.writeInt(1)
      writeToParcel(dest, 0)
    }?:let {
      dest.writeInt(0)
    }

    dest.writeInt(multiCardList.size)
    multiCardList.forEach {
      it.writeToParcel(dest, 0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SearchMultiCardItem> = object : Parcelable.Creator<SearchMultiCardItem> {
      override fun createFromParcel(source: Parcel): SearchMultiCardItem {
        val headerCardItem = if (source.readInt() != 0) SearchCardItem.CREATOR.createFromParcel(source) else null
        // The size written before the cards sets how many are read, and with 0 the loop is skipped
        // and the list stays empty.
        var count = source.readInt()
        val multiCardList = ArrayList<SearchCardItem>(count)
        while (count != 0) {
          multiCardList.add(SearchCardItem.CREATOR.createFromParcel(source))
          count--
        }
        return SearchMultiCardItem(headerCardItem, multiCardList)
      }
      override fun newArray(size: Int): Array<SearchMultiCardItem?> = arrayOfNulls(size)
    }
  }
}
