/*
 * Stores a single VoteObject property in ObjectBox as a JSON string, using Gson and
 * VoteObjectTypeToken.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.VoteObject
import io.objectbox.converter.PropertyConverter

class VoteObjectConverter : PropertyConverter<VoteObject, String> {
    override fun convertToDatabaseValue(jsonData: VoteObject?): String? {
        // Null objects, and objects Gson fails to serialize, are stored as null.
        jsonData ?: return null
        return try {
            Gson().toJson(jsonData)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): VoteObject? {
        // A null or malformed string reads back as a null VoteObject.
        return try {
            Gson().fromJson(
                    jsonStr,
                    VoteObjectTypeToken().type
            )
        } catch (e: Exception) {
            null
        }
    }
}
