/*
 * Loads nearby points of interest around a map location, optionally filtered by keyword, and pages
 * through them with a counter kept in the presenter. loadPois always starts from the first page
 * and passes the result to the view, reporting failures through onLoadFailed. requestPois moves
 * the counter and runs the repository search on the IO dispatcher. Because pageIndex is shared
 * across calls, a load-more request continues the right list only after a fresh load for the same
 * location and keyword.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.LocationPresenter
import app.mvp.contract.PoiView
import app.user.repository.AppRepository
import base.support.ext.util.CoroutineUtils
import app.util.showLoading
import com.amap.api.location.AMapLocation
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.PoiCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseNearbyLocationPresent(private val mCommonDataSource: AppRepository) : BasePresenter<PoiView>(), LocationPresenter {

    /**
     * Page number sent to searchNearbyPios, starting at 1; a fresh request resets it and each
     * load-more adds one.
     */
    private var pageIndex = 1L
    override fun start() {
    }

    /**
     * 加载附近位置列表
     * @param showProgress Boolean
     */
    override suspend fun loadPois(showProgress: Boolean, location: AMapLocation, keyword: String) {
        try {
            if (showProgress) view?.showLoading()
            view?.showPois(requestPois(loadMore = false, location = location, keyword = keyword))
        } catch (e: Exception) {
            e.printStackTrace()
            if (showProgress) view?.hideLoading()
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun requestPois(loadMore: Boolean, location: AMapLocation, keyword: String): CommonEntities<PoiCard> = withContext(Dispatchers.IO) {
        if (!loadMore) {
            pageIndex = 1
        } else {
            pageIndex += 1
        }
        var list = loadNearbyLocationList(location = location, keyword = keyword)

        // hasMore only records whether this page returned anything, so if page 3 comes back empty
        // it reports false and paging stops.
        CommonEntities(list.isNotEmpty(), list)
    }

    private suspend fun loadNearbyLocationList(location: AMapLocation, keyword: String): List<PoiCard> {
        // A null pois field becomes an empty list, which also ends paging.
        var list = mCommonDataSource.searchNearbyPios(location.longitude, location.latitude, keyword, pageIndex).pois
                ?: mutableListOf()
        return list

    }

}
