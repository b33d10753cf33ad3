/*
 * Builds rows for a sectioned account popup. The title constructor makes a header row, and the
 * account constructor makes a content row holding a Parcelable PopupAccountEntity. Whether a row
 * is a header depends on accountEntity being null, not on title.
 */
package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.SectionEntity

import kotlinx.android.parcel.Parcelize

class PopupAccountSection : SectionEntity {
    var accountEntity: PopupAccountEntity? = null
        private set
    var title: String? = null
        private set

    // header rows use -99, content rows -100
    override val itemType: Int get() {
        // With the title constructor accountEntity stays null, so itemType gives -99; an account
        // row gives -100.
        return if (isHeader) -99 else -100
    }

    override val isHeader: Boolean get() = accountEntity == null


    constructor(title: String) {
        this.title = title
    }

    constructor(accountEntity: PopupAccountEntity) {
        this.accountEntity = accountEntity
    }

    @Parcelize
    data class PopupAccountEntity(
            val category: String,
            val avatarUrl: String,
            val name: String,
            val id: String
    ) : Parcelable {
        /**
         * The four strings go out as boxed values in the order category, avatarUrl, name, id.
         * createFromParcel reads them in that order, so any change must be made in both methods.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(category)
            parcel.writeValue(avatarUrl)
            parcel.writeValue(name)
            parcel.writeValue(id)
        }

        override fun describeContents(): Int = 0

        /**
         * A companion named CREATOR provides the static CREATOR field that Parcelable lookup
         * expects.
         */
        companion object CREATOR : Parcelable.Creator<PopupAccountEntity> {
            override fun createFromParcel(parcel: Parcel): PopupAccountEntity {
                val loader = PopupAccountEntity::class.java.classLoader
                // All four values are cast as non-null Strings, so a null or a reordered field
                // fails here or shifts data between fields.
                return PopupAccountEntity(
                    parcel.readValue(loader) as String,
                    parcel.readValue(loader) as String,
                    parcel.readValue(loader) as String,
                    parcel.readValue(loader) as String
                )
            }

            override fun newArray(size: Int): Array<PopupAccountEntity?> = arrayOfNulls(size)
        }
    }
}
