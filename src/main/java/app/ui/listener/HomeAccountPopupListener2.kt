/*
 * Before the account popup shows, refills it with a fresh mutable copy of the presenter's popup
 * accounts. Nothing is called if accountPopup is null.
 */
package app.ui.listener

import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.lxj.xpopup.core.BasePopupView

class HomeAccountPopupListener2(private val fragment: HomeFragment) : com.lxj.xpopup.interfaces.SimpleCallback() {
    override fun beforeShow(popupView: BasePopupView?) {
        fragment.accountPopup?.setPopupAccountSections(fragment.presenter.getPopupAccounts().toMutableList())
    }
}
