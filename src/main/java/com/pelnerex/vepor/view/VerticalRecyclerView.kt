/*
 * RecyclerView preset with a vertical linear layout manager, no overscroll effect and no change
 * animations, with the recyclerViewStyle attribute as its default style. It drops its adapter when
 * detached from the window.
 */
package com.pelnerex.vepor.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.R

class VerticalRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.recyclerViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutManager = LinearLayoutManager(context)
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Setting the adapter to null unhooks it from this view, so a reattached view shows
        // nothing until an adapter is set again.
        if (adapter != null) {
            adapter = null
        }
    }
}
