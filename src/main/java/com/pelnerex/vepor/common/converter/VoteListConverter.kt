/*
 * Stores a List<VoteObject> property in ObjectBox as JSON. Unlike the other list converters,
 * reading never returns null, because missing or broken data becomes an empty list.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.VoteObject
import io.objectbox.converter.PropertyConverter

class VoteListConverter : PropertyConverter<List<VoteObject>, String> {
    override fun convertToDatabaseValue(jsonData: List<VoteObject>?): String? {
        // A null list is stored as null, so on reload it comes back as an empty list.
        jsonData ?: return null
        return try {
            Gson().toJson(jsonData)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): List<VoteObject> {
        // Callers get an empty mutable ArrayList, never null, when the stored string is null or
        // fails to parse.
        jsonStr ?: return ArrayList()
        return try {
            Gson().fromJson(
                jsonStr,
                VoteListTypeToken().type
            )
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
