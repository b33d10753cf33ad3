/*
 * Shows a drop-down of account sections in a five-column grid, and AccountItemClickListener
 * handles the taps. onCreate() creates the adapter, so setPopupAccountSections() must come after
 * it or the lateinit access throws. From onCreate() until dismiss(), a theme observer repaints the
 * container and the items on each UPDATE_VIEW_WITH_THEME event.
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.ui.adapter.PopupAccountAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.topic_switch_choose_view.view.*
import kotlinx.coroutines.CoroutineScope

@SuppressLint("ViewConstructor")
class AccountPopupView(
    val activity: FragmentActivity,
    val mCoroutineScope: CoroutineScope,
    val mAccountDataSource: AccountRepository,
    val mProfileDataSource: UserRepository,
) : PartShadowPopupView(activity) {

  /**
   * Holds the list last passed to setPopupAccountSections(); it is unset until then.
   */
  lateinit var mData: List<PopupAccountSection>

  lateinit var mPopupAccountAdapter: PopupAccountAdapter

  override fun dismiss() {
    super.dismiss()
    // The observer removed here is the same instance that onCreate() registered.
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(observer)
  }

  override fun onCreate() {
    mPopupRecyclerView.layoutManager = GridLayoutManager(context, 5)
    mPopupAccountAdapter = PopupAccountAdapter(R.layout.account_item, R.layout.account_group_header)
    mPopupRecyclerView.adapter = mPopupAccountAdapter
    mPopupAccountAdapter.setOnItemClickListener(AccountItemClickListener(this))
    // This is registered with observeForever, so it stays registered until dismiss() removes it. Until
    // then the bus keeps this view reachable.
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(observer)
  }

  fun setPopupAccountSections(popupAccountList: MutableList<PopupAccountSection>) {
    mData = popupAccountList
    // Counts the accounts after the last header; a full row of 5 counts as 5
    var remainAccount = 0
    for (i in popupAccountList.indices.reversed()) {
      if (mData[i].isHeader) break
      remainAccount++
    }
    // For example, 7 accounts after the last header give 7 % 5 = 2, so bottomItemCount is 2.
    remainAccount %= 5
    // This also gives 5 when the list ends with a header and the count is 0.
    if (remainAccount == 0) remainAccount = 5
    mPopupAccountAdapter.bottomItemCount = remainAccount
    mPopupAccountAdapter.replaceData(mData)
  }

  val observer =
      Observer<Boolean> {
        mPopupContainer?.setBackgroundColor(ViewUtils.getThemeColor(this, 2130903827))
        val adapter = mPopupAccountAdapter
        // The start shifts past the header layout at position 0, so the refresh begins at the
        // first data item.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, mPopupAccountAdapter.data.size, 19)
      }

  override fun getImplLayoutId(): Int = R.layout.topic_switch_choose_view
}
