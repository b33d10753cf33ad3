/*
 * Handles clicks on the status detail screen, with the action fixed by the mode given at
 * construction. Mode 0 goes back and mode 1 opens a drop-down action list. Mode 2 launches the
 * repost screen for the passed status, and mode 3 starts a comment at position 0 with no target
 * comment. Any other mode throws IllegalStateException.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import app.util.ViewUtils
import app.ui.callback.StatusActionListener
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.ext.asDownList
import com.lxj.xpopup.XPopup

class MenuClickListener(private val mode: Int, private val
activity: StatusDetailActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (mode == 0) {
      activity.onBackPressed()
    } else if (mode == 1) {
      val entries: Array<Int>

      // The status author gets a different action set than other users
      val subMenuEntries = if (activity.mPassedStatus.simpleUser?.id
          == GlobalApp.getCurrentAccount()?.user?.id) {
        // Entries and their labels are built in matching order: five items when the current
        // account wrote the status, six otherwise. In both lists the first item depends on whether
        // the status is collected.
        entries = arrayOf(
            if (activity.mPassedStatus.isCollected) 2131755409 else 2131755504,
            2131755500, 2131755419, 2131755421,
            2131755512
        )
        listOf(
            if (activity.mPassedStatus.isCollected) 2131755127 else 2131755177,
            2131755836, 2131755211, 2131755230,
            2131755242
        ).map { ViewUtils.getString(it) }
      } else {
        entries = arrayOf(
            if (activity.mPassedStatus.isCollected) 2131755409 else 2131755504,
            2131755500, 2131755419, 2131755522, 2131755506, 2131755513
        )
        listOf(
            if (activity.mPassedStatus.isCollected) 2131755127 else 2131755177,
            2131755836, 2131755211, 2131755194, 2131755105, 2131755959
        ).map { ViewUtils.getString(it) }
      }
      XPopup.Builder(activity).asDownList(
          entries,
          subMenuEntries,
          selectListener =
          StatusActionListener(activity)
      ).show()
    } else if (mode == 2)
      // The passed status is converted with ViewUtils.toStatus before it is handed to the repost
      // screen.
      RepostStatusActivity.launch(activity, ViewUtils.toStatus(activity.getPassedStatus()))
    else if (mode == 3) activity.prepareComment(0, null)
    else throw IllegalStateException()
  }
}
