/*
 * Stores an account's token state as an ObjectBox entity: an access token, an optional expiry date
 * and expired flag, an identifier, and three key-name fields with fixed default strings. Equality,
 * hashing and toString cover all eight properties. So two credentials with the same token but
 * different key names or ids are unequal.
 */
package com.pelnerex.vepor.mvp.bean

import io.objectbox.annotation.Entity

@Entity
class AccountCredential(
    var objectBoxId: Long = 0,
    val accessTokenKey: String = "access_token",
    val passwordKey: String = "password",
    val refreshTokenKey: String = "refresh_key",
    var accessToken: String? = null,
    var expiryDate: Long? = null,
    var expired: Boolean? = null,
    var identifier: String = ""
) {

    /**
     * The nullable expiryDate and expired are compared with !=, which calls equals, so two nulls
     * match and a null never matches a value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AccountCredential) {
            if (objectBoxId != other.objectBoxId)
                return false
            if (accessTokenKey != other.accessTokenKey)
                return false
            if (passwordKey != other.passwordKey)
                return false
            if (refreshTokenKey != other.refreshTokenKey)
                return false
            if (accessToken != other.accessToken)
                return false
            if (expiryDate != other.expiryDate)
                return false
            if (expired != other.expired)
                return false
            if (identifier != other.identifier)
                return false

            return true
        }
        return false
    }

    /**
     * accessToken, expiryDate and expired each add 0 when null. A credential with all three null
     * is therefore hashed only from its id, key names and identifier.
     */
    override fun hashCode(): Int {
        var result = objectBoxId.hashCode()
        result = 31 * result + accessTokenKey.hashCode()
        result = 31 * result + passwordKey.hashCode()
        result = 31 * result + refreshTokenKey.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + expiryDate.hashCode()
        result = 31 * result + expired.hashCode()
        result = 31 * result + identifier.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountCredential(objectBoxId=$objectBoxId," +
                " accessTokenKey=$accessTokenKey," +
                " passwordKey=$passwordKey," +
                " refreshTokenKey=$refreshTokenKey," +
                " accessToken=$accessToken," +
                " expiryDate=$expiryDate," +
                " expired=$expired," +
                " identifier=$identifier)"
    }
}
