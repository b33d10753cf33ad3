/*
 * Stores a SimpleStatus as a Gson JSON string in ObjectBox and rebuilds it on load, mapping null
 * and any conversion error to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import io.objectbox.converter.PropertyConverter

class SimpleStatusConverter : PropertyConverter<SimpleStatus, String> {
    /**
     * Any exception during toJson results in a null column value.
     */
    override fun convertToDatabaseValue(entityProperty: SimpleStatus?): String? {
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
     * A null column or invalid JSON gives a null SimpleStatus without throwing.
     */
    override fun convertToEntityProperty(databaseValue: String?): SimpleStatus? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,SimpleStatusTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
