/*
 * Turns a JSON number of seconds into a Date in milliseconds; non-numeric primitives give null.
 */
package com.pelnerex.vepor.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

object GsonDateDeserializer : JsonDeserializer<Date?> {
    /**
     * api中返回的时间戳单位为秒，与java的时间戳不同，这里做一下转换
     */
    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext): Date? {
        // asJsonPrimitive throws for JSON objects and arrays instead of returning null.
        json.takeIf {
            it.asJsonPrimitive.isNumber
        }?.let {
            // For example 1600000000 seconds becomes 1600000000000 milliseconds.
            val timestamp = (it.asJsonPrimitive.asLong * 1000).toLong()
            return Date(timestamp)
        }
        return null
    }
}
