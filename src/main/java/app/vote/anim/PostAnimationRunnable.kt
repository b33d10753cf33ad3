/*
 * Posts a start of the sub-view's animator set with zero duration, so it jumps to its end state.
 */
package app.vote.anim

import com.pelnerex.vepor.view.voteView.VoteSubView

class PostAnimationRunnable(private val subView: VoteSubView) : Runnable {
  override fun run() {
    subView.post(StartAnimationRunnable(subView, false))
  }
}
