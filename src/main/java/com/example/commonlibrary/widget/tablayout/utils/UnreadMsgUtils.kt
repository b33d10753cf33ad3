package com.example.commonlibrary.widget.tablayout.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object UnreadMsgUtils {
    /**
     * Shows [num] unread messages on [msgView] (a MsgView): a dot [dotSize] px wide for a count of 0
     * or less, otherwise a badge [size] px high, round up to 9 and widened past it ("99+" past 99).
     */
    fun show(msgView: TextView, num: Int, dotSize: Int, size: Int) {
        val lp = msgView.layoutParams
        msgView.visibility = View.VISIBLE
        if (num <= 0) {
            msgView.text = ""
            lp.width = dotSize
            lp.height = dotSize
        } else {
            lp.height = size
            if (num < 10) {
                lp.width = size
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                msgView.setPadding(size / 3, 0, size / 3, 0)
            }
            msgView.text = if (num < 100) num.toString() else "99+"
        }
        msgView.layoutParams = lp
    }
}
