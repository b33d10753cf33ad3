/*
 * Persists a DMStatusInfo as a Gson JSON string through ObjectBox and restores it on read, mapping
 * null and failures to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.message.DMStatusInfo
import io.objectbox.converter.PropertyConverter

class DMStatusInfoConverter : PropertyConverter<DMStatusInfo, String> {
    /**
     * Serialization errors are caught and stored as null, so the entity still saves.
     */
    override fun convertToDatabaseValue(entityProperty: DMStatusInfo?): String? {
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
     * A null column or unparsable text gives a null DMStatusInfo rather than an exception.
     */
    override fun convertToEntityProperty(databaseValue: String?): DMStatusInfo? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,DMStatusInfoTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
