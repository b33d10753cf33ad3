/*
 * Shows a vote as a vertical stack of VoteSubView rows built from a VoteObject, and passes taps on
 * those rows to a ToggleCallback. setVoteObject rebuilds the rows. bindVoteObject then updates the
 * same rows in place, either resetting them or switching them to animated multi-choice results.
 * Both methods read the same fields: state 0 means read-only, parted 1 means multi-choice, and
 * partInfo is the total used for percentages.
 */
package com.pelnerex.vepor.view.voteView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.VoteObject
import app.util.ViewUtils
import app.vote.anim.ProgressAnimationRunnable
import app.vote.anim.ToggleCallback

class VoteView : LinearLayout, View.OnClickListener {
    lateinit var mVoteObject: VoteObject
    private var totalVotes: Long = INITIAL_VALUE.toLong()
    val voteIds = mutableListOf<Long>()
    /**
     * Must be set through setVoteListener before any tap on an editable row, because onClick reads
     * it without a check.
     */
    lateinit var mVoteListener: ToggleCallback
    var isReadOnly = false
    var isMultiChoice = false

    companion object {
        const val INITIAL_VALUE = 0
        /** Duration in ms of the vote animations, the same as the progress animation's. */
        const val mAnimationRate = 650L
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
    }

    /**
     * Rows carry their option index as tag, so the listener can tell which option v is; read-only
     * votes ignore taps.
     */
    override fun onClick(v: View) {
        if (isReadOnly) return
        mVoteListener.onToggle(v, isMultiChoice)
    }

    /**
     * Shows [voteObject]: one VoteSubView row per option, in voteList order, each tagged with its
     * option index; a tap on a row goes to the vote listener. bindVoteObject updates the rows.
     */
    fun setVoteObject(voteObject: VoteObject) {
        mVoteObject = voteObject
        totalVotes = voteObject.partInfo
        isReadOnly = (voteObject.state == 0)
        isMultiChoice = voteObject.parted == 1
        removeAllViews()
        voteObject.voteList.forEachIndexed { index, item ->
            val row = VoteSubView(context, isReadOnly, isMultiChoice, item.selected == 1, item.content, totalVotes, ViewUtils.parseCount(item.partNum))
            row.tag = index
            row.setOnClickListener(this)
            addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setVoteListener(listener: ToggleCallback) {
        mVoteListener = listener
    }

    /**
     * Walks the rows by child index and reads voteList at the same index, so voteList needs at
     * least as many entries as there are rows, or the lookup throws. A size of -1 resets every row
     * to an unvoted single-choice look. Any other value shows each option's count and selection
     * and posts a progress animation per row.
     */
    fun bindVoteObject(size: Int, voteObject: VoteObject) {
        mVoteObject = voteObject
        totalVotes = voteObject.partInfo
        isReadOnly = (voteObject.state == 0)
        isMultiChoice = voteObject.parted == 1
        if (size == -1) {
            var j = 0
            while (j < this.childCount) {
                val item = getChildAt(j) as VoteSubView
                val voteObj = voteObject.voteList[j]
                // The reset sets the progress and the count's alpha to 0 and slides the text back
                // to translationX 0 over 650 ms, the value mAnimationRate holds.
                item.applyTheme(isReadonly = false, isSelected = false, isMulti = false)
                item.voteCount = ViewUtils.parseCount(voteObj.partNum)
                item.totalVotes = totalVotes
                item.isMultiChoice = false
                item.mIsSelected = false
                item.findViewById<AppCompatTextView>(R.id.mNumberView).visibility = View.VISIBLE
                item.findViewById<AppCompatTextView>(R.id.mNumberView).alpha = 0f
                item.findViewById<ProgressBar>(R.id.mProgressView).progress = 0
                item.findViewById<AppCompatTextView>(R.id.mContentView).animate().translationX(0f)
                    .setDuration(650).start()
                j++
            }
        } else {
            var j = 0
            while (j < this.childCount) {
                val item = getChildAt(j) as VoteSubView
                val voteObj = voteObject.voteList[j]
                // applyTheme is always called with read-only off here, whatever state the
                // VoteObject has.
                item.applyTheme(isReadonly = false, isSelected = voteObj.selected == 1, isMulti = true)
                item.voteCount = ViewUtils.parseCount(voteObj.partNum)
                item.totalVotes = totalVotes
                item.isMultiChoice = true
                item.mIsSelected = voteObj.selected == 1
                item.findViewById<AppCompatTextView>(R.id.mNumberView).text =
                    ViewUtils.formatCount(item.voteCount, 1)
                item.findViewById<ProgressBar>(R.id.mProgressView)
                    .post(ProgressAnimationRunnable(item))
                j++
            }
        }
    }
}
