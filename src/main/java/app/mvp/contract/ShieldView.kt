package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean

/**
 * Single-item calls and whole-list calls are both part of this view.
 */
interface ShieldView : MvpView {
    fun showShieldItem(shieldBean: ShieldBean)
    /**
     * Takes a CommonEntities wrapper.
     */
    fun showShieldList(shieldBeans: CommonEntities<ShieldBean>)
    fun showLoading()
    fun hideLoading2()
    /**
     * Takes a title and a message, both non-null.
     */
    fun showShieldError(title: String, message: String)
    fun showToast(message: String)
    fun removeShieldItem(shieldBean: ShieldBean)
    /** Asks the user to become pro before [keyword] is shielded for [uid]. */
    fun showBeProUserPopup(keyword: String, uid: String)
}
