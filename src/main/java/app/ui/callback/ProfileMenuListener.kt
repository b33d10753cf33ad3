/*
 * Turns a selection in the profile screen's popup menu into an action on ProfileActivity. The
 * selected text is compared by prefix against string resources, so a label that only begins with a
 * resource string also matches, and the index is ignored. Branches open activities, show XPopup
 * dialogs or call the activity's presenter. Four of the seven branches read activity.currentUser
 * with !!, so the user must be loaded before the menu is used.
 */
package app.ui.callback

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.share2.ShareType
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.widget.ShareBottomPopup
import com.pelnerex.vepor.widget.popupEditText.EditTextPopupView
import com.lxj.xpopup.core.BasePopupView
import app.util.ViewUtils

/**
 * 用户主页菜单项回调监听器
 */
class ProfileMenuListener(private val activity: ProfileActivity) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(index: Int, text: String) {
        // Branches are tested from top to bottom, so if one resource string were a prefix of
        // another label, the earlier branch would take that label.
        when {
            text.startsWith(ViewUtils.getString(2131755814)) -> {
                // Opens SingleFragmentActivity with fragment type 8 and this user's id; calling
                // overridePendingTransition(0, 0) right after startActivity turns off the
                // transition animation.
                val intent = Intent(activity, SingleFragmentActivity::class.java)
                intent.putExtra("TYPE_SINGLE_FRAGMENT", 8)
                intent.putExtra("USER_ID", activity.currentUser!!.id)
                activity.startActivity(intent)
                activity.overridePendingTransition(0, 0)
            }
            text.startsWith(ViewUtils.getString(2131755266)) -> {
                // The remark editor is prefilled with the current remark, and its submit goes to
                // ProfileRemarkListener, which queues the network update.
                val popupInfo = com.lxj.xpopup.core.PopupInfo()
                val title = ViewUtils.getString(2131755966)
                val oldText = activity.currentUser!!.remark
                val submitListener = ProfileRemarkListener(activity)
                popupInfo.isLightStatusBar = ViewUtils.isDarkMode(activity)
                popupInfo.isDismissOnTouchOutside = true
                popupInfo.isDarkTheme = GlobalApp.config().nightMode() != 0
                val popupView = EditTextPopupView(activity)
                popupView.title = title
                popupView.oldText = oldText
                popupView.onSubmitListener = submitListener
                popupView.popupInfo = popupInfo
                popupView.show()
            }
            text.startsWith(ViewUtils.getString(2131755055)) -> {
                // Shows a centered confirmation built from four strings, with
                // BlockUserConfirmListener and StatusCancelNoOpListener as its two button
                // listeners.
                com.lxj.xpopup.XPopup.Builder(activity).asCenterConfirm(
                    ViewUtils.getString(2131755694),
                    ViewUtils.getString(2131755903),
                    ViewUtils.getString(2131755126),
                    ViewUtils.getString(2131755196),
                    BlockUserConfirmListener(activity),
                    StatusCancelNoOpListener
                ).show()
            }
            text.startsWith(ViewUtils.getString(2131755842)) -> {
                // The menu changes no state itself; it hands isShielded and the current user to
                // presenter.updateFollowState.
                activity.presenter.updateFollowState(activity.isShielded, activity.currentUser!!)
            }
            text.startsWith(ViewUtils.getString(2131755263)) -> {
                activity.showEmpty2()
            }
            text.startsWith(ViewUtils.getString(2131755193)) -> {
                // Builds a report page URL from the user id and opens it in WebViewActivity under
                // the LOGIN_VERIFY_URL extra, the same key that StatusActionListener and
                // SuperTopicMenuListener use.
                val url =
                    "https://service.account.weibo.com/reportspamobile?rid=${activity.currentUser!!.id}&type=3&from=40000"
                val intent = Intent(activity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("LOGIN_VERIFY_URL", url)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
            text.startsWith(ViewUtils.getString(2131755840)) -> {
                // The share sheet of type PROFILE can be dragged, closes on an outside touch and
                // has no shadow background; its dark theme follows a non-zero nightMode().
                val popupInfo = com.lxj.xpopup.core.PopupInfo()
                popupInfo.enableDrag = true
                popupInfo.isDismissOnTouchOutside = true
                popupInfo.hasShadowBg = false
                popupInfo.isDarkTheme = GlobalApp.config().nightMode() != 0
                val popupView: BasePopupView =
                    ShareBottomPopup(activity, ShareType.PROFILE, user = activity.currentUser)
                popupView.popupInfo = popupInfo
                popupView.show()
            }
        }
    }
}
