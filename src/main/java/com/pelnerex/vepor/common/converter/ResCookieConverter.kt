/*
 * Saves a ResCookie as Gson JSON text through ObjectBox and parses it back, with null in and null
 * on failure.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.ResCookie
import io.objectbox.converter.PropertyConverter

class ResCookieConverter : PropertyConverter<ResCookie,String> {
    /**
     * A null cookie, or a serialization exception, is stored as null.
     */
    override fun convertToDatabaseValue(entityProperty: ResCookie?): String? {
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
     * Parse errors are swallowed and the property loads as null.
     */
    override fun convertToEntityProperty(databaseValue: String?): ResCookie? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,ResCookieTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
