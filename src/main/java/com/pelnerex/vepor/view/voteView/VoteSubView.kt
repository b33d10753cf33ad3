/*
 * Builds one option row of a vote, with the option text, a vote count and a progress bar filled to
 * the option's share of the total. The constructor arguments set the first look. Read-only rows
 * pin the text to the start and show a static bar. Multi-choice rows fill the bar and post an
 * animation runnable. Single-choice rows start with the count hidden. VoteView creates these rows
 * and later rewrites the public count, total and flags before restyling them through applyTheme.
 */
package com.pelnerex.vepor.view.voteView

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.pelnerex.vepor.R
import app.util.ViewUtils
import app.vote.anim.PostAnimationRunnable

@SuppressLint("ViewConstructor")
class VoteSubView(
    context: Context,
    readOnly: Boolean,
    multiChoice: Boolean,
    selected: Boolean,
    mContent: String,
    total: Long,
    count: Long
) : LinearLayout(context) {
    companion object {
        const val INITIAL_VALUE = 0
    }

    private val isReadOnly = readOnly
    var isMultiChoice = multiChoice
    var mIsSelected = selected
    private val content = mContent
    /**
     * The constructor reads these for the bar percentage; VoteView reassigns them when it rebinds
     * the row.
     */
    var totalVotes = total
    var voteCount = count

    private lateinit var mAnimatorSet: AnimatorSet
    /** Moves the option text in and fades the count in; StartAnimationRunnable starts it. */
    val animatorSet: AnimatorSet get() = mAnimatorSet

    init {
        inflate(context, 2131427675, this)
        mAnimatorSet = AnimatorSet()
        // Moves the text's x position to 30 px, the same offset the read-only branch gives as a
        // start margin, while the count fades to full opacity.
        val fadeAnim =
            ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.mContentView), "x", 30f)
        val fadeIn = ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.mNumberView), "alpha", 1f)

        mAnimatorSet.playTogether(fadeAnim, fadeIn)

        findViewById<AppCompatTextView>(R.id.mContentView).text = content

        // formatted vote count
        findViewById<AppCompatTextView>(R.id.mNumberView).text = ViewUtils.formatCount(voteCount, 1)

        if (isReadOnly) {
            findViewById<AppCompatTextView>(R.id.mContentView).apply {
                val param = this.layoutParams as FrameLayout.LayoutParams
                param.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                param.marginStart = 30
                layoutParams = param
            }
            findViewById<ProgressBar>(R.id.mProgressView).apply {
                // Whole percentage, truncated: 3 votes of 12 give 3 / 12.0 * 100 = 25, and 2 of 3
                // give 66.67, stored as 66. With a total of 0, the float division gives NaN for a
                // zero count, which becomes 0, and infinity otherwise.
                progress = (voteCount / totalVotes.toFloat() * 100f).toInt()
            }
        } else {
            if (isMultiChoice) {
                findViewById<ProgressBar>(R.id.mProgressView).apply {
                    progress = (voteCount / totalVotes.toFloat() * 100f).toInt()
                    // Posting runs the runnable later on the UI thread, not during construction.
                    post(PostAnimationRunnable(this@VoteSubView))
                }
            } else {
                // Single-choice rows hide the count until animatorSet fades it back in.
                findViewById<AppCompatTextView>(R.id.mNumberView).alpha = 0f
            }
        }
    }

    /**
     * Picks the colours and bar drawable only from the arguments, not from the row's stored flags.
     * Selected rows in read-only or multi-choice mode share one colour attribute and drawable, and
     * unselected rows share another.
     */
    fun applyTheme(isReadonly: Boolean, isMulti: Boolean, isSelected: Boolean) {
        if (isReadonly) {
            if (isSelected) {
                // In read-only mode each colour is resolved from its own text view; the other
                // branches resolve it from the row.
                findViewById<AppCompatTextView>(R.id.mContentView).setTextColor(ViewUtils.getAttrColor(findViewById<AppCompatTextView>(R.id.mContentView), 2130904618))
                findViewById<AppCompatTextView>(R.id.mNumberView).setTextColor(ViewUtils.getAttrColor(findViewById<AppCompatTextView>(R.id.mNumberView), 2130904618))
                findViewById<ProgressBar>(R.id.mProgressView).progressDrawable =
                    ViewUtils.getCompatDrawable(context, 2131165283)
            } else {
                findViewById<AppCompatTextView>(R.id.mContentView).setTextColor(ViewUtils.getAttrColor(findViewById<AppCompatTextView>(R.id.mContentView), 2130904613))
                findViewById<AppCompatTextView>(R.id.mNumberView).setTextColor(ViewUtils.getAttrColor(findViewById<AppCompatTextView>(R.id.mNumberView), 2130904613))
                findViewById<ProgressBar>(R.id.mProgressView).progressDrawable =
                    ViewUtils.getCompatDrawable(context, 2131165284)
            }
        } else {
            if (isMulti) {
                if (isSelected) {
                    findViewById<AppCompatTextView>(R.id.mContentView).setTextColor(
                        ViewUtils.getAttrColor(this, 2130904618)
                    )
                    findViewById<AppCompatTextView>(R.id.mNumberView).setTextColor(
                        ViewUtils.getAttrColor(this, 2130904618)
                    )
                    findViewById<ProgressBar>(R.id.mProgressView).progressDrawable =
                        ViewUtils.getCompatDrawable(context, 2131165283)
                } else {
                    findViewById<AppCompatTextView>(R.id.mContentView).setTextColor(
                        ViewUtils.getAttrColor(this, 2130904613)
                    )
                    findViewById<AppCompatTextView>(R.id.mNumberView).setTextColor(
                        ViewUtils.getAttrColor(this, 2130904613)
                    )
                    findViewById<ProgressBar>(R.id.mProgressView).progressDrawable =
                        ViewUtils.getCompatDrawable(context, 2131165284)
                }
            } else {
                // Single-choice rows always take the selected text colour and the unselected bar
                // drawable, whatever isSelected says.
                findViewById<AppCompatTextView>(R.id.mContentView).setTextColor(
                    ViewUtils.getAttrColor(this, 2130904618)
                )
                findViewById<AppCompatTextView>(R.id.mNumberView).setTextColor(
                    ViewUtils.getAttrColor(this, 2130904618)
                )
                findViewById<ProgressBar>(R.id.mProgressView).progressDrawable =
                    ViewUtils.getCompatDrawable(context, 2131165284)
            }
        }
    }
}
