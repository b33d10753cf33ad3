/*
 * Stores a List of Image as one Gson JSON array string and rebuilds it, mapping null and errors to
 * null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.Image
import io.objectbox.converter.PropertyConverter

class ImageListConverter : PropertyConverter<List<Image>, String> {
    /**
     * A null list is stored as null; an empty list serializes to "[]".
     */
    override fun convertToDatabaseValue(entityProperty: List<Image>?): String? {
        if (entityProperty == null){
            return null
        }
        return try {
            Gson().toJson(entityProperty)
        }catch (e:Exception){
            null
        }
    }

    /**
     * ImageListTypeToken keeps the element type, so entries come back as Image objects; a parse
     * error yields null.
     */
    override fun convertToEntityProperty(databaseValue: String?): List<Image>? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue, ImageListTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
