/*
 * Passes each emitted VoteTask to the activity's applyVote with two flags set by mode: 0 gives
 * true,false; 1 gives true,true; 2 gives false,false; 3 gives false,true. Other modes throw.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.Observer
import com.pelnerex.vepor.ui.activity.StatusDetailActivity.Companion.applyVote
import com.pelnerex.vepor.mvp.bean.VoteTask

internal class VoteTaskObserver(
  private val mode: Int,
  private val activity: StatusDetailActivity
) : Observer<VoteTask> {
  override fun onChanged(param: VoteTask?) {
    when (mode) {
      0 -> activity.applyVote(param!!, true, false)
      1 -> activity.applyVote(param!!, true, true)
      2 -> activity.applyVote(param!!, false, false)
      3 -> activity.applyVote(param!!, false, true)
      else -> throw IllegalStateException()
    }
  }
}
