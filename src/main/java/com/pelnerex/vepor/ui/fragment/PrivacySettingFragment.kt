/*
 * Shows a privacy settings list of two rows: one opens a web page in WebViewActivity and the other
 * opens BlockManageActivity. onViewBound fills the injected adapter with the lazily built rows and
 * adds one divider decoration. Row clicks are routed by comparing each card's title with the same
 * string resources used to build it. updateTheme recolors the toolbar, status bar and rows, and
 * replaces the divider so it takes the new theme colors. An onSettingChange event redraws only the
 * first row.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.activity.BlockManageActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.sina.weibo.sdk.utils.Utility
import app.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_privacy_setting.*
import org.koin.android.ext.android.inject
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class PrivacySettingFragment : BaseFragment() {
  val displayAdapter by inject<DisplaySettingAdapter>()

  /**
   * Built once, on first access. Both rows use view type 2, the only type the click listener acts
   * on.
   */
  private val settingEntities: ArrayList<DisplaySettingEntity> by lazy {
    val list = mutableListOf<DisplaySettingEntity>()
    list.add(DisplaySettingEntity(2,
        SimpleSettingCard(ViewUtils.getString(R.string.privacy_setting), "", true)))
    list.add(DisplaySettingEntity(2,
        SimpleSettingCard(ViewUtils.getString(R.string.black_list), "", true)))
    ArrayList(list)
  }

  override fun getLayoutId() = R.layout.fragment_privacy_setting

  override fun onBindListeners() {
    displayAdapter.setOnItemClickListener { adapter, _, position ->
      if (adapter.getItemViewType(position) == 2) {
        val settingCard = (adapter.data[position] as DisplaySettingEntity).simpleSettingCard
        if (settingCard != null) {
          // Rows are matched by their displayed text, so two resources with identical text would
          // always fall into the first branch.
          when (settingCard.title) {
            ViewUtils.getString(R.string.privacy_setting) -> {
              val context = requireContext()
              // Joins fixed query text with the value from Utility.getAid, then hands the result
              // to WebViewActivity under the LOGIN_VERIFY_URL extra.
              val url = "https://m.weibo.cn/setting/priset?settype=1&lang=zh_CN&aid=" +
                  Utility.getAid(GlobalApp.getAppContext(), "YOUR_WEIBO_APP_KEY") +
                  "&c=android&from=1081095010&ua=Xiaomi-MI+4W__weibo__8.6.1__android__android6.0.1&wm=20005_0002"
              val intent = Intent(context, WebViewActivity::class.java)
              val bundle = Bundle()
              bundle.putString("LOGIN_VERIFY_URL", url)
              intent.putExtras(bundle)
              context.startActivity(intent)
            }
            ViewUtils.getString(R.string.black_list) -> {
              startActivity(Intent(requireContext(), BlockManageActivity::class.java))
            }
          }
        }
      }
    }
  }

  override fun onViewBound() {
    ViewUtils.applyStatusBarPadding(requireContext(), mCommonContainer)
    mCommonToolbarTitle.text = ViewUtils.getString(R.string.privacy_setting_title)
    mBackIcon.setOnClickListener { requireActivity().onBackPressed() }
    mCommonRefresh.setPadding(0, ViewUtils.dpToPx(8), 0, 0)
    mCommonRefresh.isEnabled = false
    // The list is set before the adapter is attached, so the first layout already has both rows.
    displayAdapter.setList(settingEntities)
    mCommonList.adapter = displayAdapter
    addItemDivider()
  }

  override fun updateTheme() {
    super.updateTheme()
    mCommonRefresh.setProgressBackgroundColorSchemeColor(
        ViewUtils.getThemeColor(mCommonRefresh, R.attr.common_refresh_swipe_bg))
    mCommonToolbar.setBackgroundColor(ViewUtils.getThemeColor(mCommonToolbar,
        R.attr.common_toolbar_bar_background_color))
    mBackIcon.background = DrawableCreator.Builder().setShape(
        DrawableCreator.Shape.Oval).setPressedSolidColor(ViewUtils.getThemeColor(mBackIcon,
        R.attr.common_toolbar_icon_background),
        ViewUtils.getThemeColor(mBackIcon, R.attr.common_toolbar_bar_background_color)).build()
    mBackIcon.setTextColor(ViewUtils.getThemeColor(mBackIcon, R.attr.common_toolbar_icon))
    mCommonToolbarTitle.setTextColor(ViewUtils.getThemeColor(mCommonToolbarTitle,
        R.attr.common_item_text_color_title))
    setupStatusBar()
    // addItemDivider is the only place here that adds a decoration. It is rebuilt so the new
    // drawable provider reads the current theme.
    if (mCommonList.itemDecorationCount == 1) {
      mCommonList.removeItemDecorationAt(0)
      addItemDivider()
    }
    // Starts at index 1 when a header exists, so only data rows are rebound with payload 19.
    displayAdapter.notifyItemRangeChanged(if (displayAdapter.hasHeaderLayout()) 1 else 0,
        displayAdapter.data.size, 19)
  }

  override fun registerThemeObserver() {
    super.registerThemeObserver()
    // Every event redraws row defaultIndex, whatever its Boolean value.
    LiveEventBus.get("onSettingChange", Boolean::class.java).observe(this, Observer {
      displayAdapter.notifyItemChanged(defaultIndex)
    })
  }

  /**
   * Theme colors are read inside getDividerDrawable. The 0.6 dp size is converted to pixels and
   * truncated by toInt.
   */
  fun addItemDivider() {
    val verticalRecyclerDividerBuilder = requireContext().dividerBuilder()
    verticalRecyclerDividerBuilder.drawableProvider(object : DrawableProvider {
      override fun getDividerDrawable(gridInfo: Grid,
          dividerParams: Divider): Drawable {
        val color = ViewUtils.getThemeColor(mCommonList, R.attr.common_item_divider_color)
        return ViewUtils.createDividerDrawable(color,
            ViewUtils.getThemeColor(mCommonList, R.attr.common_item_divider_press_color),
            ViewUtils.dpToPx(12),
            ViewUtils.dpToPx(12))
      }
    })
    verticalRecyclerDividerBuilder.size(ViewUtils.dpToPxFloat(0.6f).toInt())
    val decoration: BaseDividerItemDecoration = verticalRecyclerDividerBuilder.build()
    decoration.addTo(mCommonList)
  }

  override fun setupStatusBar() {
    ImmersionBar.with(this).apply {
      titleBar(mCommonToolbar)
      statusBarColorInt(
          ViewUtils.getAttrColor(mCommonToolbar, R.attr.common_toolbar_bar_background_color))
      autoDarkModeEnable(true, 0.3f)
      // Only navigation bar mode 0 makes the navigation bar transparent and hides it.
      if (GlobalApp.getAppSetting().getNavigationBarMode() == 0) {
        transparentNavigationBar()
        hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
      }
    }.init()
  }

  override fun getBindingView(): View = mCommonList

  companion object {
    const val defaultIndex = 0
  }

}
