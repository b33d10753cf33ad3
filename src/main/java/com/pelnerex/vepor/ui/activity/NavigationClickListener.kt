/*
 * Opens the screens reachable from a profile header, choosing the target by the which value fixed
 * at construction. Each branch first treats a blank follow-state label as missing data and only
 * shows a toast. Otherwise it builds an Intent from ProfileActivity.currentUser and starts the
 * target activity. currentUser, the current account and its user are all dereferenced with !!, so
 * a null among them throws.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.buildSimpleUser

import com.hjq.toast.ToastUtils

/** 导航点击; [which]: 0 opens the followers list, 1 the fans list, 2 the chat */

internal class NavigationClickListener(private val which: Int, private val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.mFollowState).text.isBlank()) {
                    ToastUtils.show(R.string.show_data_error)
                } else {
                    val intent = Intent(activity, ProfileFollowerActivity::class.java)
                    intent.putExtra("USER_ID", activity.currentUser!!.id)
                    // SELF_PROFILE is true when the shown user is the logged-in account's own
                    // user.
                    intent.putExtra("SELF_PROFILE", activity.currentUser!!.id == GlobalApp.getCurrentAccount()!!.user!!.id)
                    activity.startActivity(intent)
                }
            }
            1 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.mFollowState).text.isBlank()) {
                    ToastUtils.show(R.string.show_data_error)
                } else {
                    val intent = Intent(activity, ProfileFansActivity::class.java)
                    intent.putExtra("USER_ID", activity.currentUser!!.id)
                    intent.putExtra("SELF_PROFILE", activity.currentUser!!.id == GlobalApp.getCurrentAccount()!!.user!!.id)
                    // Only the fans screen also receives the follower count, widened to Long.
                    intent.putExtra("FOLLOWER_COUNT", activity.currentUser!!.followersCount.toLong())
                    activity.startActivity(intent)
                }
            }
            2 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.mFollowState).text.isBlank()) {
                    ToastUtils.show(R.string.show_data_error)
                } else {
                    val intent = Intent(activity, ChatUserActivity::class.java)
                    // The chat screen gets a simple user built from currentUser rather than an id.
                    intent.putExtra("MESSAGE_USER_ENTITY", activity.currentUser!!.buildSimpleUser())
                    activity.startActivity(intent)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
