/*
 * Describes a posting source: its shown name, description, whether it is the current one and
 * optional request parameters. It parcels the source with the map flattened into a counted run of
 * key and value strings.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class StatusSource(
    val content: String = "",
    val desc: String = "",
    var isCurrent: Boolean = false,
    val requestParams: Map<String, String>? = null
): Parcelable {
    /** The source's shown name (content), as the display settings call it. */
    val sourceName: String get() = content

    /** The extra request parameters a post made with this source carries. */
    val params: Map<String, String>? get() = requestParams

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(desc)
        parcel.writeInt(if (isCurrent) 1 else 0)
        // After content, desc and the current flag, a map writes 1, its entry count, then each key
        // followed by its value, so {a=1} writes 1, 1, "a", "1"; a null map writes just 0.
        if (requestParams != null) {
            parcel.writeInt(1)
            parcel.writeInt(requestParams.size)
            requestParams.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }else parcel.writeInt(0)
    }

    /** Whether this is the source posts are made with now. */
    var current: Boolean
        get() = isCurrent
        /**
         * JvmName keeps this setter from clashing with isCurrent's own setter, which the JVM would
         * also name setCurrent.
         */
        @JvmName("setCurrentValue") set(value) { isCurrent = value }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusSource> {
        override fun createFromParcel(parcel: Parcel): StatusSource {
            return StatusSource(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    val map = mutableMapOf<String, String>()
                    repeat(parcel.readInt()) {
                        // Each entry reads its key, then its value, matching the order in which
                        // writeToParcel wrote them.
                        map[parcel.readString()!!] = parcel.readString()!!
                    }
                    map
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<StatusSource?> {
            return arrayOfNulls(size)
        }
    }
}
