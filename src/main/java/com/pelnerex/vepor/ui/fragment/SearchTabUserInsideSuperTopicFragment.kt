package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.R
import com.pelnerex.vepor.net.response.cardlist.Channel
import g.m.a.a.l1.ViewUtils
import kotlinx.android.synthetic.main.fragment_search_tab_inside_super_topic.*
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class SearchTabUserInsideSuperTopicFragment : SearchTabInsideSuperTopicFragment() {
  override fun getTabType(): Int {
    return 3
  }

  override fun onViewReady() {
    if (arguments != null) {
      // With no arguments, channel is left unchanged. A missing SUPER_TOPIC_CHANNEL sets it to
      // null.
      channel = requireArguments().getParcelable<Channel>(
          "SUPER_TOPIC_CHANNEL")
    }
  }

  // Theme colors are read inside the callback each time it runs, not captured once when this
  // method builds the decoration.
  override fun initDivider() {
    val builder = requireContext().dividerBuilder()
    builder.drawableProvider(object : DrawableProvider {
      override fun getDividerDrawable(gridInfo: Grid, dividerParams: Divider): Drawable {
        return when (dividerParams.originY) {
          gridInfo.linesCount - 1 -> {
            // the last divider is filled with the item background
            ColorDrawable(ViewUtils.getThemeColor(mCommonItemRv, R.attr.common_item_background))
          }
          else -> {
            val color = ViewUtils.getThemeColor(mCommonItemRv, R.attr.common_item_divider_color)
            ViewUtils.createDividerDrawable(color,
                ViewUtils.getThemeColor(mCommonItemRv, R.attr.common_item_divider_press_color),
                ViewUtils.dpToPx(12),
                ViewUtils.dpToPx(12))
          }
        }
      }
    })
    // 0.6dp is truncated to whole pixels: at density 3.0 that gives 1, and at density 1.0 it gives
    // 0.
    builder.size(ViewUtils.dpToPxFloat(0.6f).toInt())
    val decoration: BaseDividerItemDecoration = builder.build()
    decoration.addTo(mCommonItemRv)
  }

  override fun onCreateTopSpacer(position: Int): View? {
    return null
  }
}
