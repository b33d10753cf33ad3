/*
 * Handles the follow button on ProfileActivity. It first checks that the follow-state label and
 * the current user are present and that the user's type is 0. It then either queues a follow
 * request or opens a menu for unfollowing. A follow request is a FriendShipTask wrapped in a
 * NetWorkTask and handed to NetWorkService through startService. AddFriendDialogListener handles
 * the menu's choice and reaches the activity through this listener.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService

import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup

internal class AddFriendClickListener(
    val activity: ProfileActivity
) : View.OnClickListener {
    override fun onClick(tb: View?) {
        // A blank follow-state label is treated as missing data, so only a toast is shown and
        // nothing is sent.
        if (activity.findViewById<AppCompatTextView>(R.id.mFollowState).text.isBlank()) {
            ToastUtils.show(R.string.show_data_error)
            return
        }
        val user = activity.currentUser
        /** 为空就直接返回 */
        if (user == null) {
            ToastUtils.show(R.string.show_data_error)
            return
        }
        // Any non-zero type is refused with a toast before a request is built.
        if (user.type != 0L) {
            ToastUtils.show(R.string.friendship_cant_add)
            return
        }
        /** 是否已关注过 */
        if (user.following == "false") {
            activity.toggleFollowState(user, 2L)
            val context: Context = activity
            val task = FriendShipTask(user.idstr, user.screenName, 1)
            val intent = Intent(context, NetWorkService::class.java)
            intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(task.itemIdStr, NetWorkCategory.OPERATE_FRIENDSHIP, task))
            context.startService(intent)
        } else {
            XPopup.Builder(activity)
                .asDownList(null, listOf(
                    ViewUtils.getString(R.string.do_nothing),
                    ViewUtils.getString(R.string.friendship_unfollow)
                ), selectListener = AddFriendDialogListener(user, this))
                .show()
        }
    }
}
