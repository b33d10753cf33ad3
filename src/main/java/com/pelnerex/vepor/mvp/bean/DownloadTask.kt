package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DownloadTask(
    private var url: String,
    var fileName: String,
    val desc: String
) : Parcelable {
  /**
   * A no-argument instance has every field set to an empty string.
   */
  constructor() : this(
      "",
      "",
      ""
  )
}
