/*
 * Reacts to finished friendship tasks for ProfileActivity, ignoring any task whose itemIdStr
 * differs from the shown user's id.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.Observer

import com.pelnerex.vepor.mvp.bean.FriendShipTask

/**
 * Observer for ProfileActivity friendship operations.
 * [mode] 0 applies the task's follow type to the shown user, 1 sets the follow state to 0.
 */

class FriendShipObserver(private val mode: Int, private val activity: ProfileActivity) : Observer<FriendShipTask> {
    override fun onChanged(t: FriendShipTask) {
        when (mode) {
            0 -> activity.run {
                if (t.itemIdStr == currentUser!!.id.toString()) {
                    t.also {
                        currentUser!!.run {
                            // Set whenever the ids match, even if the follow state then stays the
                            // same.
                            type = 0L

                            // A following value other than "0" or "false" counts as already
                            // followed; state and button change only when this disagrees with the
                            // task, e.g. following "0" with followType 1 turns following into
                            // "true".
                            val needToCheck = following != "0" &&
                                    following != "false"
                            val target =
                                    it.followType != 0

                            if (needToCheck != target) {
                                following = if (target) "true" else "false"
                                updateFollowButtonState(this)
                            }
                        }
                    }
                }
            }
            1 -> if (t.itemIdStr == activity.currentUser!!.id.toString()) {
                activity.toggleFollowState(activity.currentUser!!, 0L)
            }
            else -> throw NullPointerException()
        }
    }
}
