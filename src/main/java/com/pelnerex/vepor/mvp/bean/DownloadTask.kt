/*
 * Holds a download's url, file name and description, and passes them through a Parcel as three
 * values written and read in that order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DownloadTask(
    private var url: String,
    var fileName: String,
    val desc: String
) : Parcelable {
  /**
   * Builds a task whose three fields are all empty strings.
   */
  constructor() : this(
      "",
      "",
      ""
  )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(url)
        parcel.writeValue(fileName)
        parcel.writeValue(desc)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DownloadTask> {
        override fun createFromParcel(parcel: Parcel): DownloadTask {
            val loader = DownloadTask::class.java.classLoader
            // readValue returns Any?, so each cast throws if its slot holds null or a non-String,
            // and the reads follow the write order.
            return DownloadTask(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String
            )
        }

        override fun newArray(size: Int): Array<DownloadTask?> = arrayOfNulls(size)
    }
}
