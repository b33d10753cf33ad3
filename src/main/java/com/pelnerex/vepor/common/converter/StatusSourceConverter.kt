/*
 * Persists a StatusSource as Gson JSON in an ObjectBox string column and restores it, mapping null
 * and errors to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.StatusSource
import io.objectbox.converter.PropertyConverter

class StatusSourceConverter : PropertyConverter<StatusSource, String> {
    /**
     * Any serialization exception is caught and stored as null.
     */
    override fun convertToDatabaseValue(entityProperty: StatusSource?): String? {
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
     * A null or malformed value loads as a null StatusSource without throwing.
     */
    override fun convertToEntityProperty(databaseValue: String?): StatusSource? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,StatusSourceTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
