/*
 * Wraps a ShieldEntity with two UI flags, checked and choose-mode, and parcels all three so a
 * shield list item can move between screens. The entity is written first through its own
 * writeToParcel, then each flag as an int. The parcel constructor reads them back in the same
 * order, so the entity's read must consume exactly the bytes it wrote before the flags are read.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ShieldBean(
        val entity: ShieldEntity,
        var isChecked: Boolean,
        var isInChooseMode: Boolean
) : Parcelable {
    /** ShieldBrowseActivity's names of the checked and choose-mode flags. */
    var isSelected: Boolean
        get() = isChecked
        set(value) { isChecked = value }
    /**
     * This is an alias over isInChooseMode, so setting either name changes the same stored flag.
     */
    var isSelectMode: Boolean
        get() = isInChooseMode
        set(value) { isInChooseMode = value }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShieldBean> = object : Parcelable.Creator<ShieldBean> {
            override fun createFromParcel(parcel: Parcel): ShieldBean {
                return ShieldBean(parcel)
            }

            override fun newArray(size: Int): Array<ShieldBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    protected constructor(parcel: Parcel) : this(
            entity = ShieldEntity.CREATOR.createFromParcel(parcel),
            isChecked = 0 != parcel.readInt(),
            isInChooseMode = 0 != parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // The entity is written inline with no presence marker because the property cannot be
        // null.
        entity.writeToParcel(parcel, 0)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isInChooseMode) 1 else 0)
    }

}
