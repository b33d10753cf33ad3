/*
 * Wraps a list of hot topics and makes both the list and each topic Parcelable. The list is
 * written as a count followed by each topic's five strings. createFromParcel reads that count and
 * then rebuilds the same number of topics from the same parcel, one after another, so the writing
 * and reading sides must stay in step.
 */
package com.pelnerex.vepor.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseHotTopic(
    val topics : MutableList<HotTopicEntity>
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Topics go straight into this parcel with no marker between items, so the reader relies on
     * the leading count to know where the list ends.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeInt(topics.size)
        topics.forEach {topic ->
            topic.writeToParcel(dest,0)
        }

    }

    companion object CREATOR : Parcelable.Creator<ResponseHotTopic> {
        override fun createFromParcel(parcel: Parcel): ResponseHotTopic {
            val size = parcel.readInt()
            val list = mutableListOf<HotTopicEntity>()
            // Counts down from size: with 3 topics the loop runs for 3, 2 and 1 and stops at 0,
            // and a size of 0 yields an empty list.
            var index = size
            while (index!=0){
                val topic = HotTopicEntity.createFromParcel(parcel)
                list.add(topic)
                index--
            }
            return ResponseHotTopic(list)
        }

        override fun newArray(size: Int): Array<ResponseHotTopic?> {
            return arrayOfNulls(size)
        }
    }


    data class HotTopicEntity
    (
        @SerializedName("card_type_name")
        val cardTypeName :String,
        @SerializedName("container_id")
        private val containerId:String,
        val pic: String,
        val desc1: String,
        val desc2 : String
    ) :Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        // This write order must match the five readString calls in createFromParcel below.
        override fun writeToParcel(dest: Parcel?, flags: Int) {
            dest!!.writeString(cardTypeName)
            dest.writeString(containerId)
            dest.writeString(pic)
            dest.writeString(desc1)
            dest.writeString(desc2)
        }

        companion object CREATOR : Parcelable.Creator<HotTopicEntity>{
            override fun createFromParcel(parcel: Parcel): HotTopicEntity {
                return HotTopicEntity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }
            override fun newArray(size: Int): Array<HotTopicEntity?> {
                return arrayOfNulls(size)
            }
        }

    }
}
