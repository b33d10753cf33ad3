/*
 * Stores a List of Int as an org.json array string and reads it back; reading never returns null,
 * using an empty list instead.
 */
package com.pelnerex.vepor.common.converter

import io.objectbox.converter.PropertyConverter
import org.json.JSONArray

class IntListConverter : PropertyConverter<List<Int>, String> {
    /**
     * A null list becomes a null column; otherwise e.g. [1, 2, 3] is written as "[1,2,3]".
     */
    override fun convertToDatabaseValue(entityProperty: List<Int>?): String? {
        if (entityProperty == null) {
            return null
        }
        return try {
            val jsonArray = JSONArray(entityProperty)
            jsonArray.toString()
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Unlike the other converters, a null column or any parse error returns an empty ArrayList.
     */
    override fun convertToEntityProperty(databaseValue: String?): List<Int> {
        if (databaseValue == null) {
            return ArrayList()
        }
        return try {
            val jsonArray = JSONArray(databaseValue)
            val result = ArrayList<Int>()
            // getInt throws on an element it cannot convert to an int, so one such element makes
            // the whole result the empty list from the catch, e.g. "[1,\"x\"]" loads as [].
            for (i in 0 until jsonArray.length()) {
                result.add(jsonArray.getInt(i))
            }
            return result
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
