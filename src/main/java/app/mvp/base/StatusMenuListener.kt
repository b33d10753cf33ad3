/*
 * Handles a tap in a status's popup menu inside a BaseRepostFragment. onSelect compares the tapped
 * text with string resources and, depending on the matching label, opens the status detail, the
 * repost editor, the comment composer or a report page. It can also ask the user to confirm
 * removing a repost, or send a quick repost through NetWorkService. The repost editor and the
 * quick repost both build a new Status that quotes the tapped status and points at the root of the
 * fragment's current status. Removal hands its work to RepostConfirmAction, with
 * RepostCancelAction as the no-op cancel.
 */
package app.mvp.base

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseRepostFragment
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.statusext.buildBottomDesc
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ext.statusext.repostCategoryOf
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class StatusMenuListener(
    val fragment: BaseRepostFragment, val status: Status,
    val position: Int, val repostEntity: StatusRepostEntity
) : OnSelectListener {

    /**
     * index is ignored and matching is by displayed text, so menu order can change freely; text
     * matching no label, null included, does nothing.
     */
    override fun onSelect(index: Int, text: String?) {
        if (text == ViewUtils.getString(R.string.detail_status)) {
            // 跳转到微博详情
            val activity = fragment.requireContext()
            // Without an author the detail screen is not opened and the tap has no effect.
            if (status.simpleUser != null) {
                val intent = Intent(activity, StatusDetailActivity::class.java)
                intent.putExtra("DETAIL_STATUS", status)
                intent.putExtra("EXPAND_STATUS", true)
                activity.startActivity(intent)
            }
        } else if (text == ViewUtils.getString(R.string.do_repost)) {
            // Needs the fragment's current status; when it is null this branch does nothing.
            if (fragment.currentStatus != null) {
                val activity = fragment.requireContext()
                val currentStatus = fragment.currentStatus!!
                val originalStatus = status
                // The new status always points at the root: if the current status C is original, C
                // is the target; if C reposts A, A is the target. The quote comes from the tapped
                // status, so for an author named u1 with text hi the content is //@u1:hi. It reads
                // simpleUser with !!, which throws if the tapped status has no author.
                val repostStatus: Status =
                    if (currentStatus.repostStatus == null) {
                        //处理简化描述
                        currentStatus.bottomDesc = currentStatus.buildBottomDesc()
                        val category = repostCategoryOf(currentStatus.category)
                        Status(
                            category = category,
                            originalContent = "//@${originalStatus.simpleUser!!.screenName}:${originalStatus.text}",
                            content = "//@${originalStatus.simpleUser!!.screenName}:${originalStatus.text}",
                            urlStructList = originalStatus.urlStructList,
                            repostStatus = currentStatus
                        )
                    } else {
                        // The category is mapped through repostCategoryOf from the target's
                        // category: the current status's in the first branch and its
                        // repostStatus's here.
                        val category = repostCategoryOf(currentStatus.repostStatus!!.category)
                        Status(
                            category = category,
                            originalContent = "//@${originalStatus.simpleUser!!.screenName}:${originalStatus.text}",
                            content = "//@${originalStatus.simpleUser!!.screenName}:${originalStatus.text}",
                            urlStructList = originalStatus.urlStructList,
                            repostStatus = currentStatus.repostStatus
                        )
                    }
                // The built status goes to RepostStatusActivity under EDITABLE_STATUS, and nothing
                // is sent from this branch.
                val intent = Intent(activity, RepostStatusActivity::class.java)
                intent.putExtra("EDITABLE_STATUS", repostStatus)
                activity.startActivity(intent)
            }
        } else if (text == ViewUtils.getString(R.string.do_comment)) {
            // Unlike the repost branch, the draft comment targets the tapped status itself, not
            // the fragment's current status.
            val currentStatus = status

            val activity = fragment.requireContext()
            val intent = Intent(activity, PostCommentActivity::class.java)
            // Both !! need a signed-in account that has a user, and they throw otherwise; that
            // user is shown as the draft's author.
            val simpleUser = GlobalApp.currentAccount!!.user!!.buildSimpleUser()
            // The draft replies to the tapped status, with type fixed at 1 and createdAt set to
            // now.
            intent.putExtra(
                "DRAFT_COMMENT",
                StatusComment(
                    statusId = currentStatus.id,
                    type = 1L,
                    simpleUser = simpleUser,
                    firstText = simpleUser.screenName,
                    createdAt = ViewUtils.nowString(),
                    simpleStatus = SimpleStatus(
                        id = currentStatus.id,
                        simpleUser = currentStatus.simpleUser,
                        urlStructList = currentStatus.urlStructList,
                        content = currentStatus.originalContent,
                        isShowBulletin = currentStatus.isShowBulletin,
                        mLevel = currentStatus.level
                    )
                )
            )
            fragment.startActivity(intent)
            // push_bottom_in is passed as both the enter and the exit animation, so the comment
            // screen slides in from the bottom.
            fragment.requireActivity()
                .overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_in)
        } else if (text == ViewUtils.getString(R.string.report)) {
            // The report page address carries the status id and is opened in WebViewActivity under
            // the LOGIN_VERIFY_URL key.
            val url =
                "https://service.account.weibo.com/reportspamobile?rid=${status.id}&type=1&from=40000"
            val activity = fragment.requireContext()
            val intent = Intent(activity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("LOGIN_VERIFY_URL", url)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        } else if (text == ViewUtils.getString(R.string.remove_repost)) {
            // Removal acts on the entity's repost, not on the tapped status, and the !! throws if
            // the entity has none. The dialog title is empty, and only its confirm button does any
            // work.
            val repostStatus = repostEntity.repost!!
            val repostAction = RepostConfirmAction(
                fragment = fragment,
                position = position,
                entity = repostEntity,
                status = repostStatus
            )
            val activity = fragment.requireContext()
            val builder = com.lxj.xpopup.XPopup.Builder(activity)
            builder.asCenterConfirm(
                title = "",
                content = ViewUtils.getString(R.string.remove_repost_hint),
                cancelBtnText = ViewUtils.getString(R.string.cancel2),
                confirmBtnText = ViewUtils.getString(R.string.confirm),
                confirmListener = repostAction,
                cancelListener = RepostCancelAction
            ).show()
        }
        // 快转: the repost the repost item builds, sent at once by NetWorkService (REPOST_STATUS)
        // without the repost screen
        if (text == ViewUtils.getString(R.string.choice_get_quick_share)) {
            // Returns at once when the fragment has no current status. The target is picked as in
            // the repost branch, but bottomDesc is not rebuilt here, and the task is keyed by the
            // target's id.
            val currentStatus = fragment.currentStatus ?: return
            val quote = "//@${status.simpleUser!!.screenName}:${status.text}"
            val target = currentStatus.repostStatus ?: currentStatus
            val repostStatus = Status(category = repostCategoryOf(target.category), originalContent = quote,
                content = quote, urlStructList = status.urlStructList, repostStatus = target)
            val activity = fragment.requireContext()
            activity.startService(Intent(activity, NetWorkService::class.java).putExtra("ON_ADD_NETWORK_TASK",
                NetWorkTask(target.id.toString(), NetWorkCategory.REPOST_STATUS, repostStatus)))
        }
    }
}
