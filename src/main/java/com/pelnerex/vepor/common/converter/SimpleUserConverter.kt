/*
 * Maps a SimpleUser to Gson JSON text for an ObjectBox column and back, with null and errors
 * mapped to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.SimpleUser
import io.objectbox.converter.PropertyConverter

class SimpleUserConverter : PropertyConverter<SimpleUser, String> {
    /**
     * A null user, or a Gson exception, is written as null.
     */
    override fun convertToDatabaseValue(entityProperty: SimpleUser?): String? {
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
     * Malformed JSON is not surfaced; it loads as a null SimpleUser.
     */
    override fun convertToEntityProperty(databaseValue: String?): SimpleUser? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,SimpleUserTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
