/*
 * Handles clicks on the add-to-group popup's buttons by a fixed index: 0 confirms with the checked
 * ids and then dismisses, 1 dismisses, and 2 starts a reload. popup is typed Any and cast on each
 * use, so it must be an AddUserToGroupPopupView.
 */
package com.pelnerex.vepor.widget.addUserToGroup

import android.view.View
import android.widget.ProgressBar
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

class ButtonClickListener(private val index: Int, private val popup: Any) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (index) {
      0 -> {
        (popup as AddUserToGroupPopupView).confirmListener?.onConfirm(popup.mCheckedGroupIds)
        popup.dismiss()
      }
      1 -> (popup as AddUserToGroupPopupView).dismiss()
      // Swaps the reload icon for the spinner before asking for data. GroupListObserver hides the
      // spinner again when a list arrives.
      2 -> {
        ((popup as AddUserToGroupPopupView).findCachedView(R.id.mIconReload) as IconView).visibility = View.GONE
        (popup.findCachedView(R.id.mLoadingView) as ProgressBar).visibility = View.VISIBLE
        popup.reloadListener?.onReload()
      }
      else -> throw NullPointerException()
    }
  }
}
