/*
 * Maps a ResStatus to the object id in its page info.
 */
package com.pelnerex.vepor.ext.statusext

import com.pelnerex.vepor.mvp.bean.ResStatus

/**
 * Throws NullPointerException if pageInfo or objectId is null.
 */
val VideoIdsLambda = { status: ResStatus ->  status.pageInfo!!.objectId!! }
