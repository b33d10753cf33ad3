/*
 * Forwards each friendship task result to BaseStatusFragment.applyFriendshipChange, passing true
 * for kind 0 and false for kind 1; any other kind throws NullPointerException on the first change.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.Observer
import com.pelnerex.vepor.mvp.bean.FriendShipTask

// Observer callback for operate-friendship network results.
internal class FriendshipObserver(
    private val kind : Int,
    private val fragment : BaseStatusFragment<*> )
            : Observer<FriendShipTask> {
    
    override fun onChanged(task : FriendShipTask) {
        when (kind) {
            0 -> BaseStatusFragment.applyFriendshipChange(fragment, true, task)
            1 -> BaseStatusFragment.applyFriendshipChange(fragment, false, task)
            else -> throw NullPointerException()
        }
    }
}
