/*
 * Stores a Map<String, Any> property in ObjectBox as one JSON string using Gson. Maps are read
 * back through StringMapTypeToken.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import io.objectbox.converter.PropertyConverter

class StringStringConverter : PropertyConverter<Map<String, Any>, String> {
    override fun convertToDatabaseValue(jsonData: Map<String, Any>?): String? {
        // A null map is stored as null, and so is any map that Gson fails to serialize.
        jsonData ?: return null
        return try {
            Gson().toJson(jsonData)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): Map<String, Any>? {
        // A null or unparsable string reads back as null. Gson parses untyped numbers as Double,
        // so {"n":1} becomes 1.0.
        return try {
            Gson().fromJson(
                    jsonStr,
                    StringMapTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }
}
