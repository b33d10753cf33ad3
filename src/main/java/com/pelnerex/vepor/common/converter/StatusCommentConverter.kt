/*
 * Persists a StatusComment as a Gson JSON string through ObjectBox and restores it, mapping null
 * and conversion failures to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.StatusComment
import io.objectbox.converter.PropertyConverter

class StatusCommentConverter : PropertyConverter<StatusComment, String> {
    /**
     * Serialization errors are caught and the column gets null.
     */
    override fun convertToDatabaseValue(entityProperty: StatusComment?): String? {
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
     * A null or unreadable value produces a null StatusComment rather than an exception.
     */
    override fun convertToEntityProperty(databaseValue: String?): StatusComment? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue, StatusCommentTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
