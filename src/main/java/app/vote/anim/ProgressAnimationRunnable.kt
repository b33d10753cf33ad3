/*
 * Animates the progress bar from 0 up to the option's percentage of all votes over 650 ms, and
 * then posts an animated start of the sub-view's animator set.
 */
package app.vote.anim

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.voteView.VoteSubView
import java.text.NumberFormat

class ProgressAnimationRunnable(private val subView: VoteSubView) : Runnable {

  override fun run() {
    val progressBar = subView.findViewById<ProgressBar>(R.id.mProgressView)
    val myCount = subView.voteCount
    val allCount = subView.totalVotes

    val nf = NumberFormat.getInstance()
    nf.maximumFractionDigits = 3
    // The result is rounded up: 1 of 3 votes gives 33.33, then 34. When there are no votes, 0/0
    // gives NaN, which converts to 0.
    val progress = Math.ceil((myCount.toFloat() / allCount.toFloat() * 100).toDouble()).toInt()
    val animator = ValueAnimator.ofInt(0, progress).setDuration(650)
    animator.addUpdateListener(ProgressUpdateListener(progressBar))
    animator.start()
    subView.post(StartAnimationRunnable(subView, true))
  }
}
