/*
 * Toggles the user group popup under the home toolbar on each click. It first fetches the groups
 * from the presenter in the fragment's lifecycle scope and shows a toast if none come back. If a
 * popup is stored on the fragment and not dismissed, it rotates the arrow icon and dismisses that
 * popup. Otherwise it builds a PopupInfo anchored to the toolbar, creates a new
 * UserGroupPopupView, stores it in fragment.userGroupPopup and shows it, with
 * HomeUserGroupPopupListener receiving the callbacks along with the fetched groups.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.widget.UserGroupPopupView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.PopupStatus
import app.ui.listener.HomeUserGroupPopupListener
import app.util.isDarkMode
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.PopupInfo
import kotlinx.coroutines.launch

/**
 * Toggles the user group popup attached to the home toolbar.
 */
internal class UserGroupClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.lifecycleScope.launch {
            // Groups are fetched with refresh true on every click, even when the click only closes
            // the popup.
            val groups = fragment.presenter.fetchUserGroups(
                refresh = true
            )
            if (groups != null) {
                val userGroupPopup = fragment.userGroupPopup
                // A stored popup whose status is Dismiss counts as closed, so a fresh popup is
                // built instead of reopening it.
                if (userGroupPopup != null && userGroupPopup.popupStatus != PopupStatus.Dismiss) {
                    fragment
                        .requireView()
                        .findViewById<IconView>(R.id.mUserGroupArrow)
                        .animate()
                        .setDuration(
                            300
                        )
                        .rotation(fragment.lastTouchY)
                        .start()
                    userGroupPopup.dismiss()
                } else {
                    val toolbar = fragment
                        .requireView()
                        .findViewById<Toolbar>(R.id.mHomeToolbar)
                    fragment.requireActivity()
                    val builder = PopupInfo()
                    builder.atView = toolbar

                    builder.isLightStatusBar = fragment.requireContext().isDarkMode()
                    builder.isDismissOnTouchOutside = true
                    // Any themeMode other than 0 makes the popup use its dark theme.
                    builder.isDarkTheme = GlobalApp.appSetting.themeMode() != 0

                    builder.xPopupCallback = HomeUserGroupPopupListener(fragment, groups)
                    val popup: BasePopupView = UserGroupPopupView(fragment.requireActivity())
                    if (popup !is CenterPopupView && popup !is BottomPopupView
                        && popup !is AttachPopupView
                        && popup !is ImageViewerPopupView
                    ) {
                        popup is PositionPopupView
                    }
                    popup.popupInfo = builder

                    // The popup is stored before show, so the next click finds it open and takes
                    // the dismiss branch.
                    fragment.userGroupPopup = popup as UserGroupPopupView
                    popup.show()
                }
            } else {
                // A null result shows a toast from a string resource and leaves any open popup
                // untouched.
                ToastUtils.show(2131755925)
            }
        }
    }
}
