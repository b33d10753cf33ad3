/*
 * Stores a User property in ObjectBox as a JSON string and parses it back with Gson through
 * UserTypeToken.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.User
import io.objectbox.converter.PropertyConverter

class UserConverter : PropertyConverter<User, String> {
    override fun convertToDatabaseValue(user: User?): String? {
        // Null users, and users Gson fails to serialize, are stored as null.
        user ?: return null
        return try {
            Gson().toJson(user)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): User? {
        // A null or malformed stored string gives a null User instead of throwing.
        return try {
            Gson().fromJson(
                    jsonStr,
                    UserTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }
}
