// The request builders in the argument names StatusRemoteSource passes.
package com.pelnerex.vepor.data.status.source

import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.PoiCard

/**
 * Parameters of a new status: [picJson] is the JSON array of uploaded pictures, [ftrackOid] the
 * topic the status is synced to and [visibleFTrackOid] whether it shows there.
 */
internal fun RequestParamsBuilder.buildPublishParams(
    shareScope: String,
    content: String,
    picJson: String?,
    curAccount: Account,
    ftrackOid: String,
    visibleFTrackOid: Boolean,
    poiCard: PoiCard?
): MutableMap<String, String> =
    buildPublishParams(shareScope, content, picJson, curAccount, ftrackOid, visibleFTrackOid, poiCard)

/** Parameters of a repost of [repostStatusId]; [flag] says whether it is also a comment. */
internal fun RequestParamsBuilder.buildRepostParams(
    repostStatusId: String,
    shareScope: String,
    content: String,
    pic: String?,
    curAccount: Account,
    flag: Int
): MutableMap<String, String> =
    buildRepostParams(repostStatusId, shareScope, content, pic, curAccount, flag)
