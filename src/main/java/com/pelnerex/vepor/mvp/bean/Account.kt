/*
 * Models one account as an ObjectBox entity that Gson can also fill, mapping screen_name to
 * screenName and cookie to resCookie. It holds local flags such as isCurrent and the follow
 * preferences, login inputs, a nested AccountCredential, user and cookie objects. It also exposes
 * the session fields under the names the request builders use. Equality and hashing take every
 * constructor property, so two copies that differ only in a local flag such as isCurrent are not
 * equal.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity

@Entity
class Account(
    var objBoxId: Long = 0,
    var isCurrent: Boolean = false,
    var wishFollowDeveloper: Boolean = true,
    var followDeveloper: Boolean = false,
    var sValue: String? = null,
    var aid: String = "",
    var loginId: String? = null,
    var loginPwd: String? = null,
    var loginSValue: String? = null,
    var credential: AccountCredential? = null,
    @SerializedName("screen_name")
    val screenName: String? = null,
    val gsid: String? = null,
    val uid: String? = null,
    var user: User? = null,
    @SerializedName("cookie")
    var resCookie: ResCookie? = null
) {

    /** The session value the request builders send as "s"; the same as [sValue]. */
    val vtag: String? get() = sValue

    /** The session fields under the names the request parameters put them as: s, gsid, aid. */
    val token: String? get() = sValue
    val authType: String? get() = gsid
    /**
     * Unlike the other aliases this one is non-null, because aid defaults to an empty string
     * rather than null.
     */
    val clientId: String get() = aid

    /**
     * Compares fields in declaration order and returns false at the first mismatch. The nested
     * credential, user and resCookie are compared through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Account) {
            if (objBoxId != other.objBoxId)
                return false
            if (isCurrent != other.isCurrent)
                return false
            if (wishFollowDeveloper != other.wishFollowDeveloper)
                return false
            if (followDeveloper != other.followDeveloper)
                return false
            if (sValue != other.sValue)
                return false
            if (aid != other.aid)
                return false
            if (loginId != other.loginId)
                return false
            if (loginPwd != other.loginPwd)
                return false
            if (loginSValue != other.loginSValue)
                return false
            if (credential != other.credential)
                return false
            if (screenName != other.screenName)
                return false
            if (gsid != other.gsid)
                return false
            if (uid != other.uid)
                return false
            if (user != other.user)
                return false
            if (resCookie != other.resCookie)
                return false

            return true
        }
        return false
    }

    /**
     * Null fields add 0 through Kotlin's nullable hashCode, and booleans add 1 or 0. For example,
     * with objBoxId 0 and isCurrent true the first two steps give 31*0+1 = 1.
     */
    override fun hashCode(): Int {
        var result = objBoxId.hashCode()
        result = 31 * result + (if (isCurrent) 1 else 0)
        result = 31 * result + (if (wishFollowDeveloper) 1 else 0)
        result = 31 * result + (if (followDeveloper) 1 else 0)
        result = 31 * result + sValue.hashCode()
        result = 31 * result + aid.hashCode()
        result = 31 * result + loginId.hashCode()
        result = 31 * result + loginPwd.hashCode()
        result = 31 * result + loginSValue.hashCode()
        result = 31 * result + credential.hashCode()
        result = 31 * result + screenName.hashCode()
        result = 31 * result + gsid.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + resCookie.hashCode()
        return result
    }

    /**
     * Prints every constructor property and nests the toString output of credential, user and
     * resCookie.
     */
    override fun toString(): String {
        return "Account(objBoxId=$objBoxId, isCurrent=$isCurrent, " +
                "wishFollowDeveloper=$wishFollowDeveloper, followDeveloper=$followDeveloper, " +
                "sValue=$sValue, aid=$aid, loginId=$loginId, loginPwd=$loginPwd, " +
                "loginSValue=$loginSValue, credential=$credential, screenName=$screenName, " +
                "gsid=$gsid, uid=$uid, user=$user, resCookie=$resCookie)"
    }
}
