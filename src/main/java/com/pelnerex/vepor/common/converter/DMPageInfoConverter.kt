/*
 * Maps a DMPageInfo to a Gson JSON string in the ObjectBox column and back, with null in and null
 * on errors.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.DMPageInfo
import io.objectbox.converter.PropertyConverter

class DMPageInfoConverter : PropertyConverter<DMPageInfo, String> {
    /**
     * Null input, or any Gson exception, produces a null database value.
     */
    override fun convertToDatabaseValue(entityProperty: DMPageInfo?): String? {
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
     * Invalid JSON is not reported; it simply loads as a null DMPageInfo.
     */
    override fun convertToEntityProperty(databaseValue: String?): DMPageInfo? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,DMPageInfoTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
