/*
 * Renders search suggestions as a two-type list: header rows announcing either search history or
 * hot searches, and user rows with avatar, name and follower count. A full bind first restyles the
 * row for the current theme and then fills its content. A partial bind carrying payload 19 only
 * restyles, so rows can be recolored without reloading avatars. The item type number drives both
 * the layout chosen in init and the styling branch taken in applyThemeColors.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.util.ViewUtils
import app.util2.CommonHelpers
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import com.noober.background.drawable.DrawableCreator

class SearchSuggestAdapter :
    BaseMultiItemQuickAdapter<SearchSuggestEntity, BaseViewHolder>(null) {

  init {
    // 1: header item, 2: user item
    addItemType(1, R.layout.item_suggest_header)
    addItemType(2, R.layout.item_suggest_user)
  }

  override fun convert(helper: BaseViewHolder, item: SearchSuggestEntity) {
    // Styling runs before content binding and branches on itemViewType the same way the content
    // code below does.
    helper.applyThemeColors()
    val suggestCard = item.suggestCard
    when (helper.itemViewType) {
      1 -> {
        // isCached picks the header. Cached suggestions get the history title and a visible delete
        // icon; others get the hot search title with the icon hidden.
        helper.setText(R.id.tv_suggest_title, if (suggestCard.isCached) R.string.search_history else R.string.hot_search)
        helper.setText(R.id.tv_suggest_desc, suggestCard.desc)
        helper.setVisible(R.id.iv_suggest_delete, suggestCard.isCached)
      }

      2 -> {
        // User rows must carry a user; a type 2 suggestion without one throws a
        // NullPointerException here.
        val user = suggestCard.user!!
        ViewUtils.imageLoader(context).load(user.avatarHd)
          .into(helper.getView<ImageView>(R.id.iv_user_avatar))
        helper.setText(R.id.tv_user_name, user.screenName)
        // The label text is fixed in code rather than taken from resources, followed by the count
        // as formatted by ViewUtils.formatCount.
        helper.setText(R.id.tv_user_desc, ("粉丝: ${ViewUtils.formatCount(user.followersCount)}"))
      }

      else -> {
      }
    }
  }

  /**
   * Only the first payload is read, and it must be an Int or the cast fails. An empty list or any
   * value other than 19 leaves the row untouched.
   */
  override fun convert(helper: BaseViewHolder, item: SearchSuggestEntity, payloads: List<Any>) {
    if (payloads.isNotEmpty()) {
      // Here we check whether that item is changing night/day mode
      val payload = payloads[0] as Int
      if (payload == 19) {
        helper.applyThemeColors()
      }
    }
  }

  /**
   * Each branch gives the row's root a ripple over the theme background, then colors its text
   * views. The result of each CommonHelpers call is cast to the type of the view whose id is
   * passed last, and that view is colored next.
   */
  private fun BaseViewHolder.applyThemeColors() {
    when (itemViewType) {
      2 -> {
        getView<RelativeLayout>(R.id.layout_suggest_user).run {
          this.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(ViewUtils.getColor(this, R.attr.vepor_bg)))
            .setRipple(true, ViewUtils.getColor(this, R.attr.vepor_ripple))
            .build()
          (CommonHelpers.setTextColorAndGetView(
            this@applyThemeColors.getView<AppCompatTextView>(R.id.tv_user_name), R.attr.vepor_text_desc,
            this@applyThemeColors, R.id.tv_user_desc
          ) as AppCompatTextView).apply {
            this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_secondary))
          }
        }
      }

      1 -> {
        getView<LinearLayoutCompat>(R.id.layout_suggest_header).run {
          val titleIcon = CommonHelpers.setRippleAndGetView(
            this, R.attr.vepor_ripple,
            DrawableCreator.Builder()
              .setUnPressedDrawable(ColorDrawable(ViewUtils.getColor(this@run, R.attr.vepor_bg))),
            true, this@applyThemeColors, R.id.tv_suggest_title
          ) as IconView
          // The header title is an IconView colored with the description attribute, like the rest
          // of the header.
          titleIcon.setTextColor(ViewUtils.getColor(titleIcon, R.attr.vepor_text_desc))

          (CommonHelpers.setTextColorAndGetView(
            this@applyThemeColors.getView<AppCompatTextView>(R.id.tv_suggest_desc), R.attr.vepor_text_desc,
            this@applyThemeColors, R.id.iv_suggest_delete
          ) as IconView).apply {
            // The delete icon also takes the description color, whereas the user branch gives its
            // description line the secondary text color.
            this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_desc))
          }
        }
      }
    }
  }

}
