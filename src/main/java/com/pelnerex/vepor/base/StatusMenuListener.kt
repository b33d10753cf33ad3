/*
 * Handles a selection in one of the status action menus, dispatching on kind. Kind 0 matches the
 * chosen item by its text against three string resources and calls the matching fragment method.
 * Kind 1 matches by menu index and either calls the fragment, starts an activity or hands a
 * network task to a service through an intent. The status and its list position are held for the
 * whole menu, and any other kind throws NullPointerException.
 */
package com.pelnerex.vepor.base

import android.content.Intent
import android.os.Bundle
import app.ui.base.OptionSelectListener
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.BlockManageActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

// Select callback for the status action menus.
internal class StatusMenuListener(
    private val kind : Int,
    private val position : Int,
    private val status : Status,
    private val fragment : BaseStatusFragment<*> )
            : OnSelectListener {
    
    /**
     * The position parameter is the menu index and shadows the constructor's position, which is
     * the status's place in the list; kind 0 reaches the latter as this.position.
     */
    override fun onSelect(
        position : Int,text : String?) {
        
        when (kind) {
            0 -> {
                // Menu matched by item text.
                if (text == ViewUtils.getString(R.string.user_like_status)) {
                    fragment.showShareDialog(status)
                } else if (text == ViewUtils.getString(R.string.status_delete)) {
                    // Passes the stored list position together with the status, not the menu
                    // index.
                    fragment.confirmDeleteStatus(this.position, status)
                } else if (text == ViewUtils.getString(R.string.status_modify_time)) {
                    fragment.showTimelinePicker(status)
                }
            }
            1 -> {
                // Menu matched by item position: 0 = share, 1 = report, 2 = copy,
                // 3 = block user, 4 = shield user, 5 = operate friendship.
                when (position) {
                    0 -> {
                        fragment.showShareDialog(status)
                        return
                    }
                    
                    1 -> {
                        // The status id becomes the rid query value; the fixed type and from
                        // parameters are appended unchanged.
                        val url = "https://service.account.weibo.com/reportspamobile?rid=" +
                                status.id +
                                "&type=1&from=40000"
                        // requireContext throws IllegalStateException if the fragment is no longer
                        // attached when the item is picked.
                        val context = fragment.requireContext()
                        Intent(context, WebViewActivity::class.java)
                            .apply {
                                putExtras(Bundle().apply {
                                    putString("LOGIN_VERIFY_URL", url)
                                })
                            }.also {
                                context.startActivity(it)
                            }
                        return
                    }
                    
                    2 -> {
                        val context = fragment.requireContext()
                        // Opens a second drop-down with the copy and select entries, and
                        // OptionSelectListener receives status.originalContent to act on.
                        XPopup.Builder(context).asDownList(
                            null,
                            listOf(
                                ViewUtils.getString(R.string.copy_status_content),
                                ViewUtils.getString(R.string.selection_status_content)
                            ),
                            selectListener = OptionSelectListener(
                                context,
                                status.originalContent
                            )
                        ).show()
                        return
                    }
                    
                    3 -> {
                        val context = fragment.requireContext()
                        Intent(context, BlockManageActivity::class.java)
                            .apply {
                                // GlobalApp.currentAccount, its user and status.simpleUser are all
                                // force-unwrapped, so a missing account or author throws
                                // NullPointerException before BlockManageActivity starts.
                                putExtra(
                                    "BLOCK_USER",
                                    ContactUserEntity(
                                        currentUid = GlobalApp.currentAccount!!.user!!.id,
                                        uid = status.simpleUser!!.id,
                                        userName = status.simpleUser!!.screenName,
                                        avatarUrl = status.simpleUser!!.avatarUrl
                                    )
                                )
                            }.also {
                                context.startActivity(it)
                            }
                        return
                    }
                    
                    4 -> {
                        val context = fragment.requireContext()
                        // The shield request is handed to LowNetWorkService as a NetWorkTask keyed
                        // by the user's id string with the user object attached; startService
                        // returns without waiting for a result.
                        val user = status.simpleUser!!
                        Intent(context, LowNetWorkService::class.java)
                            .apply {
                                putExtra(
                                    "ON_ADD_NETWORK_TASK",
                                    NetWorkTask(
                                        user.id.toString(),
                                        NetWorkCategory.SHIELD_USER,
                                        user
                                    )
                                )
                            }.also {
                                context.startService(it)
                            }
                        return
                    }
                    
                    5 -> {
                        val context = fragment.requireContext()
                        Intent(context, NetWorkService::class.java)
                            .apply {
                                FriendShipTask(
                                    status.simpleUser!!.id.toString(),
                                    status.simpleUser!!.screenName,
                                    if (status.simpleUser!!.isFollowing) 0 else 1
                                ).run {
                                    // The NetWorkTask takes its key from the FriendShipTask's
                                    // itemIdStr and goes to NetWorkService, not the
                                    // LowNetWorkService used by the shield branch.
                                    putExtra(
                                        "ON_ADD_NETWORK_TASK",
                                        NetWorkTask(
                                            this.itemIdStr,
                                            NetWorkCategory.OPERATE_FRIENDSHIP,
                                            this
                                        )
                                    )
                                }
                            }.also {
                                context.startService(it)
                            }
                        return
                    }
                }
                
            }
            else -> throw NullPointerException()
        }
        
    }
}
