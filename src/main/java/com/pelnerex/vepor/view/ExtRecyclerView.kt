/*
 * Provides a RecyclerView that asks an optional listener before each touch event is dispatched.
 * When the listener returns true, the event is reported as handled and never reaches the
 * RecyclerView or its children. With no listener set, touches behave normally.
 */
package com.pelnerex.vepor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ExtRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private var dispatchTouchEventListener: OnDispatchTouchEventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A null listener counts as not consuming the touch.
        val result = dispatchTouchEventListener?.consumeTouch() ?: false
        return if (result) {
            result
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Only takes a non-null listener, so once one is set it can be replaced but not cleared.
     */
    fun setOnDispatchTouchEventListener(dispatchTouchEventListener: OnDispatchTouchEventListener) {
        this.dispatchTouchEventListener = dispatchTouchEventListener
    }

    interface OnDispatchTouchEventListener {
        fun consumeTouch(): Boolean
    }
}
