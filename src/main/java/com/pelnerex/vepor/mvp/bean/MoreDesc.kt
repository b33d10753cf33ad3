package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoreDesc(
        var title: String = "",
        @SerializedName("title_scheme")
        var titleScheme: String? = null,
        var desc: String = ""
) : Parcelable {

}
