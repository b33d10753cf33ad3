/*
 * Toggles the account list popup under the home toolbar. A click while a popup is open closes it;
 * otherwise a new AccountPopupView is built with repositories taken from Koin, anchored to the
 * toolbar and shown. The fragment's accountPopup field holds the current popup and decides which
 * way each click goes.
 */
package app.ui.listener

import androidx.lifecycle.lifecycleScope
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.pelnerex.vepor.widget.AccountPopupView
import com.lxj.xpopup.enums.PopupStatus
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

/**
 * 顶部用户列表弹出框点击监听
 */
class HomeAccountPopupListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A popup in any state other than Dismiss, including one still opening or closing, counts
        // as open, so the click only dismisses it.
        if (fragment.accountPopup != null && (fragment.accountPopup?.popupStatus) !== PopupStatus.Dismiss) {
            fragment.accountPopup?.dismiss()
            return
        }
        val targetView = fragment.requireView().findViewById<Toolbar>(R.id.mHomeToolbar)
        fragment.requireActivity()
        val popupInfo = com.lxj.xpopup.core.PopupInfo()
        popupInfo.atView = targetView
        popupInfo.isLightStatusBar = ViewUtils.isDarkMode(fragment.requireContext())
        popupInfo.isDismissOnTouchOutside = true
        // A navBarState of zero gives the light popup theme; any other value gives the dark theme.
        popupInfo.isDarkTheme = GlobalApp.appSetting.navBarState != 0
        popupInfo.xPopupCallback = HomeAccountPopupListener2(fragment)
        val view = AccountPopupView(
            fragment.requireActivity(),
            fragment.lifecycleScope,
            CoroutineUtils.getKoin(fragment).get(AccountRepository::class, null, null) as AccountRepository,
            CoroutineUtils.getKoin(fragment).get(UserRepository::class, null, null) as UserRepository
        )
        view.popupInfo = popupInfo
        // Stored before show so that the next click finds this popup and closes it instead of
        // stacking a second one.
        fragment.accountPopup = view
        view.show()
    }
}
