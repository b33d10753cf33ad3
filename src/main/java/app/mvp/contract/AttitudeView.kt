/*
 * View contract that receives a page of Attitude items wrapped in CommonEntities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.Attitude
import com.pelnerex.vepor.mvp.bean.CommonEntities

interface AttitudeView : MvpView{
    fun showAttitudes(entities: CommonEntities<Attitude>)
}
