/*
 * Function object that maps a Status to its resolvedMediaInfo objectId, typed as Any?.
 */
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.mvp.bean.Status

object ExpandVideoInfoV2VideoIds : (Status) -> Any? {
    override fun invoke(status: Status): Any? {
        return status.resolvedMediaInfo.objectId
    }
}
