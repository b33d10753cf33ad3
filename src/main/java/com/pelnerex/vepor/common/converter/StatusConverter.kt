/*
 * Stores a Status as Gson JSON text in ObjectBox and parses it back via StatusTypeToken, mapping
 * null and errors to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.Status
import io.objectbox.converter.PropertyConverter

class StatusConverter : PropertyConverter<Status, String> {
    /**
     * Null input or a Gson exception yields a null column.
     */
    override fun convertToDatabaseValue(entityProperty: Status?): String? {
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
     * Bad JSON loads as a null Status instead of failing the read.
     */
    override fun convertToEntityProperty(databaseValue: String?): Status? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,StatusTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
