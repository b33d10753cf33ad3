/*
 * Lists shield entries, each either a blocked keyword or a blocked user, with a checkbox used in a
 * choose mode; LoadMoreModule lets the list page in more entries. A full bind restyles the row,
 * labels the entry type, fills keyword and uid, and binds the checkbox. Partial binds dispatch on
 * the first payload: 19 restyles, 23 refreshes both check state and checkbox visibility, and 24
 * updates only the checked flag.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.ViewUtils
import app.util2.CommonHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.noober.background.drawable.DrawableCreator

class ShieldBrowseAdapter :
    BaseQuickAdapter<ShieldBean, BaseViewHolder>(R.layout.item_shield_browse),
    LoadMoreModule {
  override fun convert(helper: BaseViewHolder, item: ShieldBean) {
    helper.applyThemeColors()
    val entity = item.entity
    // An empty uid marks a keyword shield; any other uid marks a user shield, and the same test
    // below decides whether the uid line shows.
    helper.setText(
        R.id.tv_shield_type, if (entity.uid == "") R.string.shield_type_keyword else R.string.shield_type_user
    )
    helper.setText(R.id.tv_focus_cancel, entity.keyword)
    if (entity.uid == "") {
      helper.setGone(R.id.tv_shield_uid, true)
    }
    else {
      helper.setGone(R.id.tv_shield_uid, false)
      helper.setText(R.id.tv_shield_uid, "uid：${entity.uid}")
    }
    helper.bindCheckState(item)
  }

  override fun convert(
      helper: BaseViewHolder, item: ShieldBean, payloads: List<Any>
  ) {
    // Only the first payload is read, as an Int. Values other than 19, 23 and 24 leave the row as
    // it is.
    when (payloads[0] as Int) {
      19 -> {
        helper.applyThemeColors()
      }
      // Payload 23 also updates visibility, so it covers entering or leaving choose mode; payload
      // 24 touches only the checked state.
      23 -> {
        helper.bindCheckState(item)
      }
      24 -> {
        helper.getView<AppCompatCheckBox>(R.id.rb_shield_choose).isChecked = item.isChecked
      }
    }
  }

  private fun BaseViewHolder.bindCheckState(item: ShieldBean) {
    this.getView<AppCompatCheckBox>(R.id.rb_shield_choose).run {
      this.isChecked = item.isChecked
      // INVISIBLE rather than GONE keeps the checkbox's space in the layout while it is hidden.
      this.visibility = if (item.isInChooseMode) {
        View.VISIBLE
      }
      else {
        View.INVISIBLE
      }
    }
  }

  /**
   * The row gets a ripple over the theme background. The type label takes the title color, the
   * keyword line the title color, and the uid line the description color.
   */
  private fun BaseViewHolder.applyThemeColors() {
    this.getView<LinearLayoutCompat>(R.id.layout_shield_item).run {
      (CommonHelpers.setRippleAndGetView(
          this, R.attr.vepor_ripple,
          DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(ViewUtils.getColor(this@run, R.attr.vepor_bg))),
          true, this@applyThemeColors, R.id.tv_shield_type
      ) as IconView).apply {
        this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_title))
      }
      (CommonHelpers.setTextColorAndGetView(
          this@applyThemeColors.getView<AppCompatTextView>(R.id.tv_focus_cancel), R.attr.vepor_text_title,
          this@applyThemeColors, R.id.tv_shield_uid
      ) as AppCompatTextView).apply {
        this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_desc))
      }
    }
  }
}
