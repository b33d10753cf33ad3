/*
 * Stores a List<UrlStruct> property in ObjectBox as a JSON array string. A fresh Gson instance is
 * used on each call, and UrlStructListTypeToken keeps the element type so items come back as
 * UrlStruct.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.UrlStruct
import io.objectbox.converter.PropertyConverter

class UrlStructListConverter : PropertyConverter<List<UrlStruct>, String> {
    override fun convertToDatabaseValue(jsonData: List<UrlStruct>?): String? {
        // Null lists and serialization failures are both stored as null.
        jsonData ?: return null
        return try {
            Gson().toJson(jsonData)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): List<UrlStruct>? {
        // Gson returns null for a null string, and malformed JSON is caught, so neither case
        // throws.
        return try {
            Gson().fromJson(
                jsonStr,
                UrlStructListTypeToken().type
            )
        } catch (e: Exception) {
            null
        }
    }
}
