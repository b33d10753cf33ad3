/*
 * Forwards each VoteTask result to BaseStatusFragment.applyVoteChange with two flags fixed by
 * kind: 0 gives true, false; 1 true, true; 2 false, false; 3 false, true. Any other kind throws
 * NullPointerException when a value arrives.
 */
package com.pelnerex.vepor.base

import androidx.lifecycle.Observer
import com.pelnerex.vepor.mvp.bean.VoteTask

// Observer callback for vote network results.
internal class VoteObserver(
    private val kind : Int,
    private val fragment : BaseStatusFragment<*> )
            : Observer<VoteTask> {
    
    override fun onChanged(task : VoteTask) {
        when (kind) {
            0 -> BaseStatusFragment.applyVoteChange(fragment, task, true, false)
            1 -> BaseStatusFragment.applyVoteChange(fragment, task, true, true)
            2 -> BaseStatusFragment.applyVoteChange(fragment, task, false, false)
            3 -> BaseStatusFragment.applyVoteChange(fragment, task, false, true)
            else -> throw NullPointerException()
        }
    }
}
