/*
 * Stores an Image as Gson JSON text in ObjectBox and parses it back, with null passed through and
 * errors turned into null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.Image
import io.objectbox.converter.PropertyConverter

class ImageConverter : PropertyConverter<Image, String> {
    /**
     * Returns null for a null Image or when Gson throws.
     */
    override fun convertToDatabaseValue(entityProperty: Image?): String? {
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
     * Bad JSON is silently loaded as null instead of failing the read.
     */
    override fun convertToEntityProperty(databaseValue: String?): Image? {
        if (databaseValue == null) {
            return null
        }
        return try {
            Gson().fromJson(databaseValue, ImageTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }
}
