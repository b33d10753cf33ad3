/*
 * Persists a MediaInfo as a Gson JSON string in ObjectBox and restores it, mapping null and
 * failures to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.MediaInfo
import io.objectbox.converter.PropertyConverter

class MediaInfoConverter : PropertyConverter<MediaInfo,String> {
    /**
     * Serialization failures are caught and written as null.
     */
    override fun convertToDatabaseValue(entityProperty: MediaInfo?): String? {
        if (entityProperty == null) {
            return null
        }
        return try {
            Gson().toJson(entityProperty)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null or malformed value gives a null MediaInfo instead of an exception.
     */
    override fun convertToEntityProperty(databaseValue: String?): MediaInfo? {
        if (databaseValue == null) {
            return null
        }
        return try {
            Gson().fromJson(databaseValue, MediaInfoTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }

}
