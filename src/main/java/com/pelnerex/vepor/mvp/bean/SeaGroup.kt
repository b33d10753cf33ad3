/*
 * Holds one group as parsed by Gson, with the containerid key mapped to containerId, and compares
 * groups by value. equals and hashCode both read all eight stored fields, so two groups with the
 * same values are equal and hash alike. The companion holds string group ids, and ALL is the
 * default group id of a SavedState.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class SeaGroup {
    var gid: String? = null
    var uid: String? = null
    var title: String? = null
    /** The display name of the group, empty while it has no title. */
    val name: String get() = title ?: ""
    var count = 0      // 包含的条目统计数量
    @SerializedName("containerid")
    var containerId: String? = null
    var type: String? = null
    var frequency = 0
    var sysgroup = 0       // 是否为系统分组

    companion object {
        const val ALL: String = "0"
        const val ORIGINAL: String = "1"
        const val IMAGE: String = "2"
        const val VIDEO: String = "3"
        const val MUSIC: String = "4"
        const val ARTICLE: String = "5"
    }

    override fun toString(): String {
        return "SeaGroup(gid=$gid, uid=$uid, title=$title, count=$count, containerId=$containerId, type=$type, frequency=$frequency, sysgroup=$sysgroup)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SeaGroup) return false

        if (gid != other.gid) return false
        if (uid != other.uid) return false
        if (title != other.title) return false
        if (count != other.count) return false
        if (containerId != other.containerId) return false
        if (type != other.type) return false
        if (frequency != other.frequency) return false
        if (sysgroup != other.sysgroup) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so a null gid, uid or title
        // hashes the same way as the explicit null checks further down.
        var result = gid.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + count
        result = 31 * result + (containerId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + frequency
        result = 31 * result + sysgroup
        return result
    }

}
