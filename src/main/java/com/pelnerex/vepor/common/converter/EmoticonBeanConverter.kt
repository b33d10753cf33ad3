/*
 * Converts an EmoticonBean to Gson JSON for an ObjectBox string column and back, mapping null and
 * conversion errors to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import io.objectbox.converter.PropertyConverter

class EmoticonBeanConverter : PropertyConverter<EmoticonBean, String> {
    /**
     * A null bean is stored as null; any Gson exception also becomes null.
     */
    override fun convertToDatabaseValue(entityProperty: EmoticonBean?): String? {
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
     * A null or unreadable value loads as a null EmoticonBean without throwing.
     */
    override fun convertToEntityProperty(databaseValue: String?): EmoticonBean? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue,EmoticonBeanTypeToken().type)
        }catch (e:Exception){
            null
        }
    }

}
