/*
 * Updates the given fragment when LiveData emits a status id, with kind picking the action: kinds
 * 0 and 6 toggle the like count, 1 and 5 set the status flag true, 2 and 4 set it false, and 3
 * restores a pending deletion. Other kinds throw NullPointerException, as does a null id outside
 * kind 3.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.Observer
import com.pelnerex.vepor.mvp.bean.Status

// Observer callbacks for status events, keyed by status id.
internal class CountObserver(
    private val kind : Int,
    private val fragment : BaseStatusFragment<Status> )
            : Observer<Long> {
    
    override fun onChanged(id : Long?) {
        when (kind) {
            0 -> fragment.toggleLikeCount(id!!)
            1 -> fragment.setStatusFlag(true, id!!)
            2 -> fragment.setStatusFlag(false, id!!)
            3 -> {
                // Pending statuses with this id are added back to the adapter.
                fragment.pendingDeletes
                    .filter { it.key.id == id }
                    .run {
                        // Only the first match is restored, and it stays in pendingDeletes; an
                        // empty adapter gets a fresh list so the empty view can be refreshed.
                        val keys = this.keys
                        if (keys.isNotEmpty()) {
                            if (fragment.getAdapter().data.isEmpty()) {
                                fragment.getAdapter().setNewData(mutableListOf(keys.first()))
                                fragment.refreshEmptyView()
                            } else {
                                fragment.getAdapter().addData(this.values.first(), keys.first())
                            }
                        }
                    }
            }
            4 -> fragment.setStatusFlag(false, id!!)
            5 -> fragment.setStatusFlag(true, id!!)
            6 -> fragment.toggleLikeCount(id!!)
            else -> throw NullPointerException()
        }
    }
}
