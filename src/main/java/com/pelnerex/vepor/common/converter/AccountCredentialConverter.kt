/*
 * Stores an AccountCredential in an ObjectBox string column as Gson JSON and rebuilds it on load,
 * turning null or any conversion error into null.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.Gson
import com.pelnerex.vepor.mvp.bean.AccountCredential
import io.objectbox.converter.PropertyConverter

class AccountCredentialConverter:PropertyConverter<AccountCredential, String> {
    /**
     * A null property, or a Gson failure, is written as a null column value.
     */
    override fun convertToDatabaseValue(entityProperty: AccountCredential?): String? {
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
     * Malformed or mismatched JSON gives null rather than an exception, so a bad row loads with an
     * empty property.
     */
    override fun convertToEntityProperty(databaseValue: String?): AccountCredential? {
        if (databaseValue == null){
            return null
        }
        return try {
            Gson().fromJson(databaseValue, AccountCredentialTypeToken().type)
        }catch (e:Exception){
            null
        }
    }
}
