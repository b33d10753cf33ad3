/*
 * View contract that takes a CommonEntities<ShieldBean> page through showShields and a single
 * ShieldBean through showShieldDetail.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean

interface ShieldView2 : MvpView {
    fun showShields(result: CommonEntities<ShieldBean>)
    fun showShieldDetail(question: ShieldBean)
}
