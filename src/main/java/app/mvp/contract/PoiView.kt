/*
 * View contract that receives a page of PoiCard items in CommonEntities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.PoiCard

interface PoiView : MvpView{
    fun showPois(pois: CommonEntities<PoiCard>)
}
