/*
 * Starts the sub-view's animator set either at VoteView.mAnimationRate duration or at zero
 * duration, depending on the animated flag.
 */
package app.vote.anim

import com.pelnerex.vepor.view.voteView.VoteSubView
import com.pelnerex.vepor.view.voteView.VoteView

class StartAnimationRunnable(
  private val subView: VoteSubView,
  private val animated: Boolean
) : Runnable {
  override fun run() {
    if (animated) {
      subView.animatorSet.duration = VoteView.mAnimationRate
    } else {
      subView.animatorSet.duration = 0
    }

    subView.animatorSet.start()
  }
}
