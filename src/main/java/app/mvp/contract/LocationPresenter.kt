/*
 * Presenter contract for PoiView; both suspend calls take an AMapLocation from the AMap location
 * SDK and a keyword.
 */
package app.mvp.contract

import com.amap.api.location.AMapLocation
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.PoiCard

interface LocationPresenter : MvpPresenter<PoiView>{
    suspend fun requestPois(refresh: Boolean, location: AMapLocation, keyword: String) : CommonEntities<PoiCard>

    suspend fun loadPois(refresh: Boolean, location: AMapLocation, keyword: String)
}
