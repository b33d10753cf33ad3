/*
 * Stores a List<ResVideoDetail> property in ObjectBox as a JSON array string.
 * VideoInfoListTypeToken keeps the element type, so parsed items are ResVideoDetail objects rather
 * than raw maps.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.ResVideoDetail
import io.objectbox.converter.PropertyConverter

class VideoInfoConverter : PropertyConverter<List<ResVideoDetail>, String> {
    override fun convertToDatabaseValue(jsonData: List<ResVideoDetail>?): String? {
        // Null lists and serialization failures are both stored as null.
        jsonData ?: return null
        return try {
            Gson().toJson(jsonData)
        } catch (e: Exception) {
            null
        }
    }

    override fun convertToEntityProperty(jsonStr: String?): List<ResVideoDetail>? {
        // A null or unparsable column value becomes a null list.
        return try {
            Gson().fromJson(
                    jsonStr,
                    VideoInfoListTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }
}
