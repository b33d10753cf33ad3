/*
 * Shows a centered popup where the user ticks groups, then confirms, cancels or reloads. onCreate
 * subscribes GroupListObserver to "PASS_ALL_GROUPS" and themeObserver to "UPDATE_VIEW_WITH_THEME".
 * The group observer creates or refills UserGroupAdapter. The theme observer repaints the frame
 * and asks that adapter to rebind its rows with payload 19, which the payload overloads of convert
 * and convertHeader turn into a style-only rebind. Both subscriptions last until dismiss removes
 * them. Button clicks go to ButtonClickListener by index, and that listener reads the public
 * listener fields and mCheckedGroupIds.
 */
package com.pelnerex.vepor.widget.addUserToGroup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import app.util2.CommonHelpers
import app.imagepicker.addgroup.ConfirmListener
import app.imagepicker.addgroup.GroupListener
import app.imagepicker.addgroup.ReloadListener
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator

/**
 * groupAdapter stays null until GroupListObserver receives a non-empty list. Until then, the theme
 * observer's null-safe call skips rebinding rows.
 */
@SuppressLint("ViewConstructor")
class AddUserToGroupPopupView(context: Context) : CenterPopupView(context) {
  /**
   * This must be assigned before onCreate() runs, or the isBlank check throws
   * UninitializedPropertyAccessException.
   */
  lateinit var title: CharSequence
  /**
   * Assigned in onCreate and read by themeObserver to recolour the title.
   */
  private lateinit var titleView: TextView
  /**
   * On confirm, ButtonClickListener passes mCheckedGroupIds to this listener and then dismisses
   * the popup.
   */
  var confirmListener: ConfirmListener? = null
  /**
   * Invoked on a reload click after the reload icon is hidden and the loading spinner is shown.
   */
  var reloadListener: ReloadListener? = null
  var listener: GroupListener? = null
  /**
   * Public because GroupListObserver creates the adapter and assigns it here.
   */
  var groupAdapter: UserGroupAdapter? = null

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Created together with the popup and holds a reference back to it.
   */
  val groupsObserver = GroupListObserver(this)

  /**
   * Recolours the confirm container, title, dividers and both buttons from the current theme
   * attributes. The cancel button puts its 8dp radius in the first corner slot and the confirm
   * button in the second.
   */
  private val themeObserver = Observer<Boolean> {
    val confirmContainer = findCachedView(R.id.mCenterConfirmContainer) as LinearLayoutCompat
    CommonHelpers.setCornerRadius(
      8f,
      CommonHelpers.newLayoutDrawableBuilder(confirmContainer, "mCenterConfirmContainer")
        .setSolidColor(ViewUtils.getThemeColor(this, R.attr.colorBackgroundFloating)),
      confirmContainer
    )
    titleView.setTextColor(ViewUtils.getThemeColor(this, R.attr.colorText))

    // The !! means these divider ids must exist in the layout, or a theme event throws.
    findCachedView(R.id.xpopup_top_divider)!!.setBackgroundColor(
      ViewUtils.getThemeColor(this, R.attr.colorSeparator)
    )
    findCachedView(R.id.xpopup_down_divider)!!.setBackgroundColor(
      ViewUtils.getThemeColor(this, R.attr.colorSeparator)
    )

    val cancelBtn = findCachedView(R.id.mCancelBtn) as AppCompatTextView
    cancelBtn.setBackground(CommonHelpers.newDrawableBuilder(cancelBtn, "mCancelBtn")
      .setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
      .setPressedSolidColor(
        ViewUtils.getThemeColor(this, R.attr.colorControlHighlight),
        ViewUtils.getThemeColor(this, R.attr.colorBackgroundFloating)
      )
      .build())
    cancelBtn.setTextColor(ViewUtils.getThemeColor(this, R.attr.colorText))

    findCachedView(R.id.xpopup_divider_h)!!.setBackgroundColor(
      ViewUtils.getThemeColor(this, R.attr.colorSeparator)
    )

    val confirmBtn = findCachedView(R.id.mConfirmBtn) as AppCompatTextView
    confirmBtn.setBackground(CommonHelpers.newDrawableBuilder(confirmBtn, "mConfirmBtn")
      .setCornersRadius(0f, ViewUtils.dpToPx(8f), 0f, 0f)
      .setPressedSolidColor(
        ViewUtils.getThemeColor(this, R.attr.colorControlHighlight),
        ViewUtils.getThemeColor(this, R.attr.colorBackgroundFloating)
      )
      .build())
    confirmBtn.setTextColor(ViewUtils.getThemeColor(this, R.attr.colorPrimary))

    // A null-safe call, because no adapter exists before the first group list arrives.
    groupAdapter?.apply {
      notifyItemRangeChanged(if (hasHeaderLayout()) 1 else 0, data.size, 19)
    }
  }

  /**
   * Handed to confirmListener as it is when confirm is clicked.
   */
  var mCheckedGroupIds: MutableList<String> = ArrayList()

  /**
   * Removes both observers registered forever in onCreate(). Without this they outlive the dismissed
   * popup.
   */
  override fun dismiss() {
    super.dismiss()
    LiveEventBus.get<MutableList<UserGroupSection>>("PASS_ALL_GROUPS").removeObserver(groupsObserver)
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
  }

  override fun onCreate() {
    // The base popup setup runs first, before any views are looked up.
    super.onCreate()
    LiveEventBus.get<MutableList<UserGroupSection>>("PASS_ALL_GROUPS").observeForever(groupsObserver)
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)

    // Looked up directly rather than through findCachedView.
    titleView = findViewById(R.id.tv_title)
    // A blank title hides both the title and the divider under it.
    if (title.isBlank()) {
      titleView.visibility = GONE
      findViewById<View>(R.id.xpopup_divider).visibility = GONE
    } else {
      titleView.text = title
    }
    (findCachedView(R.id.mConfirmBtn) as AppCompatTextView).setOnClickListener(ButtonClickListener(0, this))
    (findCachedView(R.id.mCancelBtn) as AppCompatTextView).setOnClickListener(ButtonClickListener(1, this))
    (findCachedView(R.id.mIconReload) as IconView).setOnClickListener(ButtonClickListener(2, this))
  }

  override fun getImplLayoutId(): Int {
    return R.layout.popup_add_user_to_group
  }

  fun findCachedView(layoutId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var v = viewCache!![layoutId]
    if (v == null) {
      v = findViewById(layoutId)
      viewCache!![layoutId] = v
    }
    return v
  }

  /**
   * Declared inner so it can resolve theme colours through this popup. It binds section headers
   * and group items from two separate layouts.
   */
  inner class UserGroupAdapter(
    layoutResId: Int,
    sectionHeadResId: Int,
    data: MutableList<UserGroupSection>
  ) :
    BaseSectionQuickAdapter<UserGroupSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    /**
     * A full header bind applies the style and then sets the header text.
     */
    override fun convertHeader(helper: BaseViewHolder, item: UserGroupSection) {
      bindHeaderStyle(helper)
      helper.setText(R.id.item_id, item.header)
    }

    /**
     * Only the first payload is read, and it must be an Int. Only the value 19 does anything: it
     * reapplies the style and leaves the text as it is.
     */
    override fun convertHeader(helper: BaseViewHolder, item: UserGroupSection, payloads: MutableList<Any>) {
      val flag = payloads[0] as Int
      when (flag) {
        19 -> {
          bindHeaderStyle(helper)
        }
      }
    }

    /**
     * Rebuilds the ripple background and text colours from the current theme. Both the full bind
     * and the payload bind call it.
     */
    fun bindHeaderStyle(helper: BaseViewHolder) {
      helper.getView<LinearLayoutCompat>(R.id.mGroupHeaderCardView).background =
        DrawableCreator.Builder()
          .setUnPressedDrawable(
            ColorDrawable(ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorBackgroundFloating))
          )
          .setRipple(true, ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorControlHighlight))
          .build()

      helper.getView<IconView>(R.id.mGroupHeaderIcon).setTextColor(
        ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorText)
      )

      helper.getView<AppCompatTextView>(R.id.item_id).setTextColor(
        ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorText)
      )
    }

    override fun convert(helper: BaseViewHolder, item: UserGroupSection) {
      bindItemStyle(helper)
      // Items bound here must carry a userGroup, or the !! throws. The checkbox mirrors
      // item.isChecked.
      val entity = item.userGroup!!
      helper.setText(R.id.mGroupNameCheckBox, entity.title)
      helper.getView<AppCompatCheckBox>(R.id.mGroupCheckBoxItem).isChecked = item.isChecked
    }

    fun bindItemStyle(helper: BaseViewHolder) {
      helper.getView<LinearLayoutCompat>(R.id.mGroupCardView).background =
        DrawableCreator.Builder()
          .setUnPressedDrawable(
            ColorDrawable(ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorBackgroundFloating))
          )
          .setRipple(true, ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorControlHighlight))
          .build()

      helper.getView<AppCompatCheckBox>(R.id.mGroupCheckBoxItem).
            setButtonDrawable(R.drawable.ic_selected)

      helper.getView<AppCompatTextView>(R.id.mGroupNameCheckBox).setTextColor(
        ViewUtils.getThemeColor(this@AddUserToGroupPopupView, R.attr.colorText)
      )
    }


    /**
     * Payload 19 restyles the row only and leaves the title and checked state untouched. Any other
     * first payload leaves the row as it is.
     */
    override fun convert(helper: BaseViewHolder, item: UserGroupSection, payloads: List<Any>) {
      val flag = payloads[0] as Int
      when (flag) {
        19 -> {
          bindItemStyle(helper)
        }
      }
    }
  }
}
