/*
 * Converts a StatusLabel to a Gson JSON string for ObjectBox and back, with null passed through
 * and failures mapped to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.StatusLabel
import io.objectbox.converter.PropertyConverter

class StatusLabelConverter : PropertyConverter<StatusLabel, String> {
    /**
     * A null label, or any exception from toJson, is stored as null.
     */
    override fun convertToDatabaseValue(entityProperty: StatusLabel?): String? {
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
     * A parse error is swallowed and the property loads as null.
     */
    override fun convertToEntityProperty(databaseValue: String?): StatusLabel? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,StatusLabelTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
