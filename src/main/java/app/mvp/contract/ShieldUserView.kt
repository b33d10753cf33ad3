/*
 * View bound to ShieldUserModel: it receives a page of ShieldUserSection or an error message
 * string.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldUserSection

interface ShieldUserView : MvpView {
    fun showShieldUserError(errorMessage: String)
    fun showShieldUsers(shieldUsers: CommonEntities<ShieldUserSection>)
}
