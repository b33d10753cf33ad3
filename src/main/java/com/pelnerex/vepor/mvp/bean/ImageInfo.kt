/*
 * Pairs a partial and a full list of images and parcels both by hand, handing each element to
 * Image. Each list is written as a presence flag (1 or 0), followed by its size and elements only
 * when present. createFromParcel reads back in the same order, so a null list stays null and an
 * empty list stays empty.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ImageInfo(
    var partImageList:List<Image>?= null,
    var fullImageList:List<Image>?= null
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The local copy lets the compiler smart-cast the var property to non-null.
        val partImageList = partImageList
        if (partImageList != null) {
            out.writeInt(1)
            // Example: a list of two images writes 1, then 2, then each image's fields, while a
            // null list writes only 0.
            out.writeInt(partImageList.size)
            for (img in partImageList) {
                img.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }

        val fullImageList = fullImageList
        if (fullImageList != null) {
            out.writeInt(1)
            out.writeInt(fullImageList.size)
            for (img in fullImageList) {
                img.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageInfo> = object : Parcelable.Creator<ImageInfo> {
            override fun createFromParcel(source: Parcel): ImageInfo {
                var partList:ArrayList<Image> ?= null
                val haveImage=source.readInt()
                // Any nonzero flag counts as present. The size is read only then, so the reads
                // stay in step with the writes.
                if(haveImage!=0){
                    val partSize = source.readInt()
                    // Presized to partSize. Each element is read through Image.CREATOR, which
                    // matches Image.writeToParcel field for field.
                    partList=ArrayList<Image>(partSize)
                    for(i in 0 until partSize){
                        partList.add(Image.CREATOR.createFromParcel(source))
                    }
                }


                var fullList:ArrayList<Image> ?= null
                // The second flag is read only after every element of the first list has been
                // consumed. Reading it sooner would take bytes from an image.
                val hasImage = source.readInt()
                if (hasImage != 0) {
                    val fullSize = source.readInt()
                    fullList = ArrayList<Image>(fullSize)
                    for (i in 0 until fullSize) {
                        fullList.add(Image.CREATOR.createFromParcel(source))
                    }
                }


                //不能直接在构造函数里写block，因为有readInt()导致了书写的顺序
                return ImageInfo(partList,fullList)
            }

            override fun newArray(size: Int): Array<ImageInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
