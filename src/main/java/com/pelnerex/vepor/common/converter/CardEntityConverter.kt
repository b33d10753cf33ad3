/*
 * Saves a CardEntity as Gson JSON text for ObjectBox and parses it back on load; null on either
 * side maps to null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.CardEntity
import io.objectbox.converter.PropertyConverter

class CardEntityConverter:PropertyConverter<CardEntity, String> {
    /**
     * Any exception during serialization is swallowed and the column gets null.
     */
    override fun convertToDatabaseValue(entityProperty: CardEntity?): String? {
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
     * Parsing uses CardEntityTypeToken; a parse error yields null instead of failing the load.
     */
    override fun convertToEntityProperty(databaseValue: String?): CardEntity? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue, CardEntityTypeToken().type)
        }catch (e:Exception){
            null
        }
    }
}
