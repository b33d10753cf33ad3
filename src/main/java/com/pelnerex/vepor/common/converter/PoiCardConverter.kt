/*
 * Converts a PoiCard to Gson JSON for an ObjectBox string column and back, mapping null and errors
 * to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.PoiCard
import io.objectbox.converter.PropertyConverter

class PoiCardConverter : PropertyConverter<PoiCard, String> {
    /**
     * Null input or any Gson exception produces null.
     */
    override fun convertToDatabaseValue(entityProperty: PoiCard?): String? {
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
     * Unparsable text loads as a null PoiCard rather than failing the query.
     */
    override fun convertToEntityProperty(databaseValue: String?): PoiCard? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,PoiCardTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
