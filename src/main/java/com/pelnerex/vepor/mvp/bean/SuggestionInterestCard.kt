/*
 * Carries a suggestion card that Gson fills from JSON and that Android can pass in a Parcel. Child
 * cards of the same type sit in data, so the parcel format is recursive: thirteen strings, then a
 * presence flag, a count and each child. writeToParcel and the Parcel constructor must keep the
 * same order, because any shift misaligns every later field.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuggestionInterestCard(val title: String, var titleIcon: String, val content: String,
                                  val type: String, val description: String, @SerializedName("category_name")
                                  val categoryName: String?,
                                  @SerializedName("object_id")
                                  val objectId: String, @SerializedName("tag_icon")
                                  val tagIcon: String?, @SerializedName("mini_icon")
                                  val miniIcon: String?, val icon: String?, val image: String,
                                  @SerializedName("page_id")
                                  val pageId: String, @SerializedName("containerid")
                                  val containerId: String, val data: List<SuggestionInterestCard>?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            // presence flag, then the item count and the items
            if (parcel.readInt() != 0) {
                // For a card with two children the parcel holds 1, then 2, then both child bodies;
                // this reads the 2.
                var count = parcel.readInt()
                val list = ArrayList<SuggestionInterestCard>(count)
                while (count != 0) {
                    // Each child is rebuilt through the same constructor, so it reads its own flag
                    // and children, and trees of any depth round-trip.
                    list.add(CREATOR.createFromParcel(parcel))
                    count--
                }
                list
            } else {
                null
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleIcon)
        parcel.writeString(content)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(categoryName)
        parcel.writeString(objectId)
        parcel.writeString(tagIcon)
        parcel.writeString(miniIcon)
        parcel.writeString(icon)
        parcel.writeString(image)
        parcel.writeString(pageId)
        parcel.writeString(containerId)
        val data = this.data
        if (data != null) {
            // The leading flag keeps null apart from empty: null writes only 0 and reads back as
            // null, while an empty list writes 1 then 0 and reads back as an empty list.
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for (card in data) {
                card.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Parcel looks up to
     * rebuild cards.
     */
    companion object CREATOR : Parcelable.Creator<SuggestionInterestCard> {
        override fun createFromParcel(parcel: Parcel): SuggestionInterestCard {
            return SuggestionInterestCard(parcel)
        }

        override fun newArray(size: Int): Array<SuggestionInterestCard?> {
            return arrayOfNulls(size)
        }
    }

}
