/*
 * Holds one album picture as Gson parses it, mapping pic_id, pic_big, pic_middle, pic_small and
 * pic_total to camelCase fields and nesting the related MBlog. Only five fields have getters.
 * Equality, hashing and toString still span all nine fields.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class AlbumPic {

    private var desc1: String? = null
    private var mblog: MBlog? = null
    @SerializedName("pic_id")
    private var picId: String? = null
    @SerializedName("pic_big")
    private var picBig: String? = null
    @SerializedName("pic_middle")
    private var picMiddle: String? = null
    @SerializedName("pic_small")
    private var picSmall: String? = null
    /**
     * This is a primitive Int that starts at 0, so a response without pic_total leaves it 0 rather
     * than null.
     */
    @SerializedName("pic_total")
    private var picTotal: Int = 0
    private var scheme: String? = null
    private var pic: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AlbumPic) {
            if (desc1 != other.desc1)
                return false
            if (mblog != other.mblog)
                return false
            if (picId != other.picId)
                return false
            if (picBig != other.picBig)
                return false
            if (picMiddle != other.picMiddle)
                return false
            if (picSmall != other.picSmall)
                return false
            if (picTotal != other.picTotal)
                return false
            if (scheme != other.scheme)
                return false
            if (pic != other.pic)
                return false

            return true
        }
        return false
    }

    /**
     * picTotal is added as its raw value and then multiplied by 31 twice more, for scheme and pic.
     * So two pictures that differ only by 1 in picTotal have hashes 961 apart, wrapping on Int
     * overflow.
     */
    override fun hashCode(): Int {
        var result = desc1.hashCode()
        result = 31 * result + mblog.hashCode()
        result = 31 * result + picId.hashCode()
        result = 31 * result + picBig.hashCode()
        result = 31 * result + picMiddle.hashCode()
        result = 31 * result + picSmall.hashCode()
        result = 31 * result + picTotal
        result = 31 * result + scheme.hashCode()
        result = 31 * result + pic.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlbumPic(desc1=$desc1, mblog=$mblog, picId=$picId, picBig=$picBig," +
                " picMiddle=$picMiddle, picSmall=$picSmall, picTotal=$picTotal, " +
                "scheme=$scheme, pic=$pic)"
    }

    /**
     * Returns the raw pic field, which is null when the response left it out.
     */
    fun getPic(): String? {
        return pic
    }

    fun getScheme(): String? {
        return scheme
    }

    fun getPicBig(): String? {
        return picBig
    }

    fun getPicMiddle(): String? {
        return picMiddle
    }

    fun getDesc1(): String? {
        return desc1
    }
}
