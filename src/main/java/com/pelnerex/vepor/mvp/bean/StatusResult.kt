/*
 * Holds one page of statuses from a timeline response as Gson fills it, with paging cursors,
 * counts and error fields, and compares pages field by field.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class StatusResult {
    @SerializedName("previous_cursor")
    private var previousCursor: Long = 0

    @SerializedName("next_cursor")
    val nextCursor: Long = 0

    /** The cursor of the next page: the home timeline pages and ends on it. */
    val cursor: Long get() = nextCursor

    /**
     * Stays null unless the parsed JSON supplies a statuses list, so readers must handle null as
     * well as empty.
     */
    val statuses: List<ResStatus>? = null

    override fun toString(): String {
        return "FriendsTimeLine(sinceId='$sinceId', maxId='$maxId', hasVisible=$hasVisible, previousCursor='$previousCursor', nextCursor='$nextCursor', totalNumber=$totalNumber, hasUnread=$hasUnread, statuses=$statuses)"
    }

    /**
     * sinceId, totalNumber, hasVisible and hasUnread are private and are read only by toString,
     * equals and hashCode.
     */
    @SerializedName("since_id")
    private var sinceId: Long = 0

    @SerializedName("max_id")
    val maxId: String? = null

    @SerializedName("total_number")
    private var totalNumber = 0

    @SerializedName("hasvisible")
    private var hasVisible = false

    @SerializedName("has_unread")
    private var hasUnread: Long = 0

    /**
     * The fields from here down carry no SerializedName, so under Gson's default naming they match
     * JSON keys spelled the same.
     */
    private var errno: Long = 0

    private var errmsg: String? = null

    private var errtype: String? = null

    private var gsid: String? = null

    private var groupInfo: GroupInfo? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is StatusResult) {
            // Two pages are equal only when every field matches, statuses included, so two pages
            // with the same cursors but different lists differ.
            val result = other as StatusResult?
            if (groupInfo == result!!.groupInfo && sinceId == result.sinceId && gsid == result.gsid && maxId == result.maxId && hasVisible == result.hasVisible && previousCursor == result.previousCursor && nextCursor == result.nextCursor && totalNumber == result.totalNumber && hasUnread == result.hasUnread && statuses == result.statuses && errno == result.errno && errmsg == result.errmsg && errtype == result.errtype) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Mixes in the same fields that equals compares, multiplying by 31 at each step, so equal
        // results hash alike; each null field adds 0.
        var result = if (groupInfo != null) groupInfo.hashCode() else 0
        result = 31 * result + sinceId.hashCode()
        result = 31 * result + if (gsid != null) gsid.hashCode() else 0
        result = 31 * result + if (maxId != null) maxId.hashCode() else 0
        result = 31 * result + if (hasVisible) 1 else 0
        result = 31 * result + previousCursor.hashCode()
        result = 31 * result + nextCursor.hashCode()
        result = 31 * result + totalNumber
        result = 31 * result + hasUnread.hashCode()
        result = 31 * result + if (statuses != null) statuses.hashCode() else 0
        result = 31 * result + errno.hashCode()
        result = 31 * result + if (errmsg != null) errmsg.hashCode() else 0
        return 31 * result + if (errtype != null) errtype.hashCode() else 0
    }
}
