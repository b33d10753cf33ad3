/*
 * Acts on the choice made in the menu opened by AddFriendClickListener, matching the chosen item's
 * text against the same string resources the menu was built from, so text matching neither does
 * nothing. The do_nothing item only calls showEmpty2. The unfollow item updates the follow state
 * and queues a FriendShipTask through NetWorkService, like the follow path but with 0 instead of 1
 * as its last argument.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context
import android.content.Intent

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService

import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

internal class AddFriendDialogListener(
    private val user: User,
    private val outer: AddFriendClickListener
) : OnSelectListener {
    override fun onSelect(which: Int, text: String?) {
        when {
            text == ViewUtils.getString(R.string.do_nothing) -> {
                outer.activity.showEmpty2()
            }
            text == ViewUtils.getString(R.string.friendship_unfollow) -> {
                outer.activity.toggleFollowState(user, 2L)
                val context: Context = outer.activity
                val task = FriendShipTask(user.idstr, user.screenName, 0)
                val intent = Intent(context, NetWorkService::class.java)
                intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(task.itemIdStr, NetWorkCategory.OPERATE_FRIENDSHIP, task))
                context.startService(intent)
            }
        }
    }
}
