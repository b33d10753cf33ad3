/*
 * Copies each animated integer value from the animator into the progress bar, so the bar follows
 * the animation.
 */
package app.vote.anim

import android.animation.ValueAnimator
import android.widget.ProgressBar

class ProgressUpdateListener(private val progressBar: ProgressBar) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val currentValue = animation.animatedValue as Int
    progressBar.progress = currentValue
  }
}
