package com.pelnerex.vepor.ui.activity

import android.view.View
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * The visited users' filter list: the chosen position is the list type (0 frequent, 1 recent).
 * The view is the one the list dropped down from.
 */
class FilterChooseListener(private val activity: VisitedUserActivity, anchor: View) : OnSelectListener {

    override fun onSelect(position: Int, text: String) {
        activity.changeVisitedUserType(position)
    }
}
