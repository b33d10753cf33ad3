/*
 * Stores a List of Status as one Gson JSON array string and rebuilds it; on read a null column or
 * parse error gives an empty list.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.Status
import io.objectbox.converter.PropertyConverter

class StatusListConverter : PropertyConverter<List<Status>, String> {
    /**
     * Writing still maps a null list, or a serialization error, to null.
     */
    override fun convertToDatabaseValue(entityProperty: List<Status>?): String? {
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
     * A null column, or unparsable JSON, comes back as an empty ArrayList rather than null.
     */
    override fun convertToEntityProperty(databaseValue: String?): List<Status>? {
        if (databaseValue == null){
            return ArrayList()
        }
        return try {
            Gson().fromJson(databaseValue, StatusListTypeToken().type)
        }catch (e:Exception){
            ArrayList()
        }
    }

}
