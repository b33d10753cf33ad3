/*
 * Shows share scope options as checkable rows built from ShareScopeEntity items. Only view type 1
 * exists: onCreateDefViewHolder inflates its layout, and convert fills the check state, title and
 * optional description from the entity's card. Theme colors are applied only through a partial
 * bind with payload 19, not during the full bind.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.support.ext.util.CoroutineUtils
import app.util.ViewUtils
import app.util2.CommonHelpers
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.ShareScopeEntity
import com.noober.background.drawable.DrawableCreator

class ShareScopeAdapter(data: List<ShareScopeEntity>? = null) :
    BaseMultiItemQuickAdapter<ShareScopeEntity, BaseViewHolder>(data?.toMutableList()) {
  /**
   * Replaces the layout lookup of the multi-type base. Any viewType other than 1 throws a
   * RuntimeException, so every entity must report type 1.
   */
  override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when (viewType) {
      1 -> createBaseViewHolder(
          CoroutineUtils.layoutInflater(context)!!.inflate(R.layout.item_share_scope, parent, false)
      )
      else -> throw RuntimeException()
    }
  }

  override fun convert(helper: BaseViewHolder, item: ShareScopeEntity) {
    // Only type 1 rows are filled, and their card must be present or the non-null assertion
    // throws.
    if (item.type == 1) {
      val card = item.shareScopeCard!!
      helper.getView<AppCompatCheckBox>(R.id.rb_share_scope_item).isChecked = card.isSelected
      helper.setText(R.id.tv_share_scope_item_title, card.content)
      // An empty description collapses its view, leaving the title alone in the row.
      helper.setText(R.id.tv_share_scope_item_desc, card.desc).setGone(R.id.tv_share_scope_item_desc, card.desc.isEmpty())
    }
  }

  override fun convert(helper: BaseViewHolder, item: ShareScopeEntity, payloads: List<Any>) {
    if (payloads.isNotEmpty()) {
      //here we check whether that item is trying to change night/day mode
      val payload = payloads[0] as Int
      // Payload 19 rebuilds the ripple background and recolors the title and description; the
      // first payload must be an Int or the cast fails.
      if (payload == 19) {
        if (helper.itemViewType == 1) {
          helper.getView<ConstraintLayout>(R.id.layout_share_scope_item).run {
            this.background = DrawableCreator.Builder()
              .setUnPressedDrawable(ColorDrawable(ViewUtils.getColor(this, R.attr.vepor_bg)))
              .setRipple(true, ViewUtils.getColor(this, R.attr.vepor_ripple_secondary))
              .build()
            (CommonHelpers.setTextColorAndGetView(
                helper.getView<AppCompatTextView>(R.id.tv_share_scope_item_title),
                R.attr.vepor_text_title,
                helper,
                R.id.tv_share_scope_item_desc
            ) as AppCompatTextView).apply {
              this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_desc))
            }
          }
        }
      }
    }
  }
}
