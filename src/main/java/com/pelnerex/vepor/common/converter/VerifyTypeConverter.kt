/*
 * Stores a VerifyType as its integer id and turns a stored id back into the matching enum
 * constant.
 */
package com.pelnerex.vepor.common.converter

import com.pelnerex.vepor.mvp.bean.VerifyType
import io.objectbox.converter.PropertyConverter

class VerifyTypeConverter : PropertyConverter<VerifyType, Int> {
    override fun convertToDatabaseValue(type: VerifyType?): Int? {
        return type?.id
    }

    override fun convertToEntityProperty(integer: Int?): VerifyType? {
        integer ?: return null
        // The search is linear over all constants, and the first match wins. An id that no
        // constant has returns null.
        for (type in VerifyType.values()) {
            if (type.id == integer) return type
        }
        return null
    }
}
