/*
 * Shows user-group sections in a four-column grid inside a part-shadow popup and recolours the
 * popup when a theme event arrives. onCreate builds the grid adapter, wires its click listeners
 * and subscribes themeObserver to the "UPDATE_VIEW_WITH_THEME" bus event, and dismiss unsubscribes
 * it. setUserGroupSections then pushes data into that adapter through requireAdapter. All view
 * lookups go through findCachedView, which memoizes findViewById by id.
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imagepicker.UserGroupChildClickListener
import app.imagepicker.UserGroupSectionClickListener
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.ui.adapter.PopupUserGroupAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * Both the theme observer and the adapter need the popup's views, so nothing here can run before
 * onCreate() has inflated the content.
 */
@SuppressLint("ViewConstructor")
class UserGroupPopupView(context: Context) : PartShadowPopupView(context) {
  private lateinit var sections: List<UserGroupSection>
  private var popupAdapter: PopupUserGroupAdapter? = null
  /**
   * Created on first lookup; an entry can hold null when the id was not found.
   */
  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Repaints the container background, then rebinds every row with payload 19, so rows restyle
   * without a full rebind.
   */
  private val themeObserver = Observer<Boolean> {
    (findCachedView(R.id.mPopupContainer) as ConstraintLayout?)?.setBackgroundColor(
      ViewUtils.getThemeColor(this, R.attr.colorBackground)
    )
    with(requireAdapter(this)) {
      // Payload 19 asks the adapter for a partial rebind rather than a full one. The start
      // position moves by one when hasHeaderLayout() is true.
      notifyItemRangeChanged(if (hasHeaderLayout()) 1 else 0, data.size, 19)
    }
  }

  /**
   * Throws if onCreate() has not run yet, so setUserGroupSections must not be called before the popup
   * content is created.
   */
  private fun requireAdapter(view: UserGroupPopupView): PopupUserGroupAdapter {
    return view.popupAdapter
      ?: throw UninitializedPropertyAccessException("lateinit property mPopupUserGroupAdapter has not been initialized")
  }

  override fun dismiss() {
    super.dismiss()
    // The observer was registered with observeForever, which is not tied to a lifecycle, so it
    // stays subscribed and keeps a reference to this popup until it is removed here.
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
  }

  override fun onCreate() {
    // recyclerView layout related
    (findCachedView(R.id.mPopupRecyclerView) as RecyclerView).layoutManager = GridLayoutManager(context, 4)
    // Takes the item layout first and the section header layout second.
    popupAdapter = PopupUserGroupAdapter(
      R.layout.item_popup_user_group,
      R.layout.item_auth_user_header
    )
    (findCachedView(R.id.mPopupRecyclerView) as RecyclerView).adapter = requireAdapter(this)
    // Only ids registered here trigger the child click listener set below.
    requireAdapter(this).addChildClickViewIds(R.id.mPopupGroupManageBtn)
    requireAdapter(this).setOnItemChildClickListener(UserGroupChildClickListener(this))
    requireAdapter(this).setOnItemClickListener(UserGroupSectionClickListener(this))
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
  }

  fun setUserGroupSections(userGroupSections: List<UserGroupSection>, groupTitle: String) {
    sections = userGroupSections
    var itemCount4Column = 0
    // Walks backward from the end and counts the items after the last expanded section. If no
    // section is expanded, or the list is empty, the loop counts every item.
    for (i in sections.size - 1 downTo 0) {
      if (sections[i].isExpanded) {
        break
      }
      itemCount4Column++
    }
    // This gives how many items sit in the final grid row, where a full row counts as 4, never 0.
    // For example, 6 trailing items give 6 % 4 = 2, while 8 give 0, which becomes 4.
    itemCount4Column = itemCount4Column % 4
    if (itemCount4Column == 0) {
      itemCount4Column = 4
    }
    requireAdapter(this).bottomItemCount = itemCount4Column
    requireAdapter(this).selectedGroupName = groupTitle
    // The list is set last so the adapter already has bottomItemCount and selectedGroupName when
    // it binds.
    requireAdapter(this).setList(sections)
  }

  override fun getImplLayoutId(): Int {
    return R.layout.popup_auth_user_group
  }

  fun findCachedView(layoutId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap<Int, View?>()
    }
    // A cached null counts as a miss, so an id that was not found is looked up again on every
    // call.
    var v: View? = viewCache!![layoutId]
    if (v == null) {
      v = findViewById(layoutId)
      viewCache!![layoutId] = v
    }
    return v
  }
}
