/*
 * Routes each emitted Long to a status update on the activity, chosen by mode. Modes 0 and 1 set
 * the like count, modes 2 and 5 pass true to updateStatusFavorite and modes 3 and 4 pass false,
 * each with the emitted value. Other modes throw, and a null value fails its assertion.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.Observer
import com.pelnerex.vepor.ui.activity.StatusDetailActivity.Companion.updateStatusLikeCount
import com.pelnerex.vepor.ui.activity.StatusDetailActivity.Companion.updateStatusFavorite

internal class LongObserver(
  private val mode: Int,
  private val activity: StatusDetailActivity
) : Observer<Long> {
  override fun onChanged(param: Long?) {
    when (mode) {
      0 -> {
        activity.updateStatusLikeCount(param!!.toLong())
      }
      1 -> {
        activity.updateStatusLikeCount(param!!.toLong())
      }
      2 -> {
        activity.updateStatusFavorite(true, param!!.toLong())
      }
      3 -> {
        activity.updateStatusFavorite(false, param!!.toLong())
      }
      4 -> {
        activity.updateStatusFavorite(false, param!!.toLong())
      }
      5 -> {
        activity.updateStatusFavorite(true, param!!.toLong())
      }
      else -> throw IllegalStateException()
    }
  }
}
