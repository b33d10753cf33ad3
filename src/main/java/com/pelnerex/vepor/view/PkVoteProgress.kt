/*
 * Seek bar fixed to a 0 to 100 range. It swallows every touch without passing it to the seek bar,
 * so the user cannot drag it. Lifting a finger only notifies the registered release listener.
 */
package com.pelnerex.vepor.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class PkVoteProgress : AppCompatSeekBar {

    interface OnProgressReleaseListener {
        fun onRelease()
    }

    private var listener: OnProgressReleaseListener? = null

    constructor(context: Context) : super(context) {
        max = 100
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        max = 100
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        max = 100
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Fires on each ACTION_UP, including a plain tap.
        if (event!!.action == MotionEvent.ACTION_UP) {
            listener?.onRelease()
        }
        return true
    }

    fun setOnClickPkProgressListener(listener: OnProgressReleaseListener) {
        this.listener = listener
    }
}
