/*
 * Forwards each emitted FriendShipTask to the activity's updateFriendship: mode 0 passes true,
 * mode 1 passes false, any other mode throws, and a null task fails its non-null assertion.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.Observer
import com.pelnerex.vepor.ui.activity.StatusDetailActivity.Companion.updateFriendship
import com.pelnerex.vepor.mvp.bean.FriendShipTask

internal class FriendShipTaskObserver(
  private val mode: Int,
  private val activity: StatusDetailActivity
) : Observer<FriendShipTask> {
  override fun onChanged(param: FriendShipTask?) {
    when (mode) {
      0 -> activity.updateFriendship(true, param!!)
      1 -> activity.updateFriendship(false, param!!)
      else -> throw IllegalStateException()
    }
  }
}
