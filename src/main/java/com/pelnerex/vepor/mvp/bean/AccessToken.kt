/*
 * Holds an access-token response that Gson fills by reflection into private fields, mapping
 * access_token and expires_in. Equality, hashing and toString all cover uid, token and expiresIn
 * together.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class AccessToken {

    private var uid = ""
    @SerializedName("access_token")
    private var token = ""
    @SerializedName("expires_in")
    private var expiresIn = ""

    override fun toString(): String {
        return "AccessToken(uid='$uid', token='$token', expiresIn='$expiresIn')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AccessToken) {
            if (uid != other.uid)
                return false
            if (token != other.token)
                return false
            if (expiresIn != other.expiresIn)
                return false

            return true
        }
        return false
    }

    /**
     * Hashes the same three fields that equals compares, in the same order, which keeps the
     * equals/hashCode contract.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + expiresIn.hashCode()
        return result
    }
}
