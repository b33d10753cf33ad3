/*
 * Function object that maps a SearchCompositeResult to the objectId in its status's
 * resolvedMediaInfo.
 */
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

object ExpandVideoInfoVideoIds : (SearchCompositeResult) -> Any? {
    override fun invoke(result: SearchCompositeResult): Any {
        // A result whose status is null throws NullPointerException here.
        return result.status!!.resolvedMediaInfo.objectId
    }
}
