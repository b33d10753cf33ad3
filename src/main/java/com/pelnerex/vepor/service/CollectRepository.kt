package com.pelnerex.vepor.service

import app.net.api.FavoriteApi
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.mvp.bean.ResCollectStatus
import com.pelnerex.vepor.mvp.bean.Status

/**
 * Adds a status to the favourites or removes it, sent by NetWorkService.
 */
class CollectRepository(private val favoriteApi: FavoriteApi) {

    private fun params(status: Status): Map<String, String> =
        HashMap<String, String>().apply {
            RequestParamsBuilder.addCommonParams(this)
            put("id", status.id.toString())
        }

    suspend fun collectStatus(status: Status): ResCollectStatus = favoriteApi.createFavorite(params(status))

    suspend fun cancelCollectStatus(status: Status): ResCollectStatus = favoriteApi.destroyFavorite(params(status))
}
