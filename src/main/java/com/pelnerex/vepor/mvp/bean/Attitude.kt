/*
 * Represents one Attitude that links an optional comment and status to a user, with its creation
 * time and source. It gives value equality over all six fields, including the private id.
 */
package com.pelnerex.vepor.mvp.bean

class Attitude(
    private val id: Long,
    var comment: StatusComment? = null,
    var status: Status? = null,
    var createdAt: String = "",
    var source: String = "",
    var user: User? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Attitude) {
            if (id != other.id)
                return false
            if (comment != other.comment)
                return false
            if (status != other.status)
                return false
            if (createdAt != other.createdAt)
                return false
            if (source != other.source)
                return false
            if (user != other.user)
                return false

            return true
        }
        return false
    }

    /**
     * id contributes through Long.hashCode, and comment, status and user each add 0 when null. An
     * Attitude lacking all three is hashed from id, createdAt and source alone.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attitude(id=$id, comment=$comment, status=$status, createdAt=$createdAt," +
                " source=$source, user=$user)"
    }
}
