/*
 * Reacts to group lists posted on "PASS_ALL_GROUPS" for an AddUserToGroupPopupView. Every delivery
 * hides the loading spinner. A non-empty list either builds the popup's adapter on first use,
 * attaching it and its item click listener, or replaces the existing adapter's data, and then
 * shows the list. An empty list brings back the reload icon and shows a network-error toast.
 */
package com.pelnerex.vepor.widget.addUserToGroup

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.view.VerticalRecyclerView
import app.imagepicker.addgroup.GroupItemClickListener
import com.hjq.toast.ToastUtils

class GroupListObserver(val popup: AddUserToGroupPopupView) :
  Observer<MutableList<UserGroupSection>> {
  override fun onChanged(userGroupSections: MutableList<UserGroupSection>) {
    (popup.findCachedView(R.id.mLoadingView) as ProgressBar).visibility = View.GONE
    if (userGroupSections.isNotEmpty()) {
      // The first list goes into the adapter constructor and later lists go through setList, so
      // the item click listener is attached only once.
      if (popup.groupAdapter == null) {
        popup.groupAdapter = popup.UserGroupAdapter(
          R.layout.item_user_group,
          R.layout.item_user_group_header, userGroupSections
        )
        (popup.findCachedView(R.id.recyclerView) as VerticalRecyclerView).adapter = popup.groupAdapter
        popup.groupAdapter?.setOnItemClickListener(GroupItemClickListener(this))
      } else {
        popup.groupAdapter?.apply { setList(userGroupSections) }
      }
      (popup.findCachedView(R.id.recyclerView) as VerticalRecyclerView).visibility = View.VISIBLE
    } else {
      (popup.findCachedView(R.id.mIconReload) as IconView).visibility = View.VISIBLE
      ToastUtils.show(R.string.text_internet_error)
    }
  }
}
