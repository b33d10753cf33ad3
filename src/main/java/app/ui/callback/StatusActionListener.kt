/*
 * Carries out the action chosen from a status detail screen's popup menu, and each branch acts on
 * StatusDetailActivity.mPassedStatus. The selected text must equal a string resource exactly; the
 * index is ignored and unmatched text does nothing. Network actions are queued by starting
 * NetWorkService with a NetWorkTask under the ON_ADD_NETWORK_TASK extra. Other branches open
 * activities or chain further XPopup lists and confirmations, whose listeners finish the job.
 */
package app.ui.callback

import android.content.Intent
import android.os.Bundle
import app.common.CopyContentListener
import app.constant.VisibilityOptions
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.common.share2.ShareType
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.BlockManageActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.widget.ShareBottomPopup
import com.lxj.xpopup.core.BasePopupView
import app.util.ViewUtils
import app.mvp.base.StatusVisibilityListener

class StatusActionListener(private val statusActivity: StatusDetailActivity) :
    com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(index: Int, text: String) {
        // The branch values are getString calls, not constants, so they are evaluated in order on
        // each call, and if two strings were equal the first branch would win.
        when (text) {
            // Both resource strings lead to one toggle. The task category comes from the current
            // isCollected: false queues COLLECT_STATUS, true queues CANCEL_COLLECT_STATUS.
            ViewUtils.getString(2131755177), ViewUtils.getString(2131755127) -> {
                statusActivity.startService(Intent(statusActivity, NetWorkService::class.java).apply {
                    putExtra(
                        "ON_ADD_NETWORK_TASK", NetWorkTask(
                            statusActivity.mPassedStatus.id.toString(),
                            if (!statusActivity.mPassedStatus.isCollected) {
                                NetWorkCategory.COLLECT_STATUS
                            } else {
                                NetWorkCategory.CANCEL_COLLECT_STATUS
                            }, statusActivity.mPassedStatus
                        )
                    )
                })
                // The flag is flipped only after the category has been read, so the next selection
                // queues the opposite task. The flip does not wait for the service's result.
                statusActivity.mPassedStatus.isCollected = !statusActivity.mPassedStatus.isCollected
            }
            ViewUtils.getString(2131755836) -> {
                // The share sheet of type STATUS uses the same popup settings as the profile
                // share: draggable, closed by an outside touch, no shadow.
                val status = statusActivity.mPassedStatus
                val popupInfo = com.lxj.xpopup.core.PopupInfo()
                popupInfo.enableDrag = true
                popupInfo.isDismissOnTouchOutside = true
                popupInfo.hasShadowBg = false
                popupInfo.isDarkTheme = GlobalApp.config().nightMode() != 0
                val popupView: BasePopupView = ShareBottomPopup(statusActivity, ShareType.STATUS, status)
                popupView.popupInfo = popupInfo
                popupView.show()
            }
            ViewUtils.getString(2131755194) -> {
                // The report URL carries the status id; WebViewActivity receives it through a
                // Bundle under LOGIN_VERIFY_URL.
                val url =
                    "https://service.account.weibo.com/reportspamobile?rid=${statusActivity.mPassedStatus.id}&type=1&from=40000"
                val intent = Intent(statusActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("LOGIN_VERIFY_URL", url)
                intent.putExtras(bundle)
                statusActivity.startActivity(intent)
            }
            ViewUtils.getString(2131755211) -> {
                // originalContent is captured now and given to CopyContentListener, which handles
                // the choice between the two copy items.
                val content = statusActivity.mPassedStatus.originalContent

                val items = mutableListOf(
                    ViewUtils.getString(2131755208),
                    ViewUtils.getString(2131755209)
                )
                com.lxj.xpopup.XPopup.Builder(statusActivity).asDownList(
                    null, items,
                    selectListener = CopyContentListener(statusActivity, content)
                ).show()
            }
            ViewUtils.getString(2131755105) -> {
                // Opens BlockManageActivity with a ContactUserEntity that pairs the signed-in
                // account id with the status author; simpleUser must be non-null, or each !!
                // throws.
                val userEntity = ContactUserEntity(
                    accountUserId = GlobalApp.config().accountUserId(),
                    userId = statusActivity.mPassedStatus.simpleUser!!.id,
                    screenName = statusActivity.mPassedStatus.simpleUser!!.screenName,
                    avatarUrl = statusActivity.mPassedStatus.simpleUser!!.avatarUrl
                )
                val intent = Intent(statusActivity, BlockManageActivity::class.java)
                intent.putExtra("BLOCK_USER", userEntity)
                statusActivity.startActivity(intent)
            }
            ViewUtils.getString(2131755959) -> {
                statusActivity.startService(
                    Intent(statusActivity, NetWorkService::class.java).apply {
                        // Queues an OPERATE_FRIENDSHIP task for the status author through the same
                        // service and extra as collecting, keyed by the FriendShipTask's
                        // itemIdStr.
                        val entity = FriendShipTask(
                            statusActivity.mPassedStatus.simpleUser!!.id.toString(),
                            statusActivity.mPassedStatus.simpleUser!!.screenName, 0
                        )
                        putExtra(
                            "ON_ADD_NETWORK_TASK", NetWorkTask(
                                entity.itemIdStr, NetWorkCategory.OPERATE_FRIENDSHIP,
                                entity
                            )
                        )
                    })
            }
            ViewUtils.getString(2131755230) -> {
                // The icon array and the name list come from the same filter over
                // VisibilityOptions.options, so their positions line up. With three options and
                // the current shareScope among them, two rows are shown; if shareScope matches no
                // key, all three appear.
                val status = statusActivity.mPassedStatus
                // 除当前可见范围外的其余选项：图标与名称
                val iconIds = VisibilityOptions.options
                    .filter { it.key != status.shareScope }
                    .values
                    .map { it[0] }
                    .toTypedArray()
                val areNames = VisibilityOptions.options
                    .filter { it.key != status.shareScope }
                    .values
                    .map { it[1] }
                    .map { ViewUtils.getString(it) }
                    .toMutableList()
                // ModifyVisibilityListener receives the status together with the filtered list's
                // selection; unlike the copy menu, this list passes icons instead of null.
                com.lxj.xpopup.XPopup.Builder(statusActivity).asDownList(
                    iconIds, areNames,
                    selectListener = ModifyVisibilityListener(statusActivity, status)
                ).show()
            }
            ViewUtils.getString(2131755242) -> {
                val status = statusActivity.mPassedStatus
                // Deletion asks for confirmation first, with an empty title, and
                // DeleteStatusConfirmListener and the no-op cancel listener are its two button
                // listeners.
                com.lxj.xpopup.XPopup.Builder(statusActivity).asCenterConfirm(
                    "", ViewUtils.getString(2131755912),
                    ViewUtils.getString(2131755126), ViewUtils.getString(2131755196),
                    DeleteStatusConfirmListener(statusActivity, status),
                    StatusCancelNoOpListener
                ).show()
            }
        }
    }
}
