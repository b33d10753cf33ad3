/*
 * View contract that receives Status entries wrapped in CommonEntities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusDetailView : MvpView{
    fun showStatus(status: CommonEntities<Status>)
}
