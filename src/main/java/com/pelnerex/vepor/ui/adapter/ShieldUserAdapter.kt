/*
 * Binds a sectioned list of shielded users: header rows show a group title, and content rows show
 * a user's avatar, name and description, with LoadMoreModule for paging. Header and content
 * layouts come from the constructor, and the view ids used here must exist in them. Both row kinds
 * color themselves during a full bind and again on a partial bind with payload 19. That partial
 * bind only recolors and leaves loaded text and images alone.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.ViewUtils
import app.util2.CommonHelpers
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ShieldUserSection
import com.noober.background.drawable.DrawableCreator

class ShieldUserAdapter(headerResId: Int, layoutResId: Int) :
    BaseSectionQuickAdapter<ShieldUserSection, BaseViewHolder>(headerResId, layoutResId, null),
    LoadMoreModule {
  /**
   * Header rows need only the title text color, read from the view's theme on each bind.
   */
  override fun convertHeader(helper: BaseViewHolder, item: ShieldUserSection) {
    helper.getView<TextView>(R.id.tv_group_shield_user_name).run {
      this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_title))
    }
    helper.setText(R.id.tv_group_shield_user_name, item.title)
  }

  override fun convert(helper: BaseViewHolder, item: ShieldUserSection) {
    helper.applyAvatarStyle()
    // Content items must carry shieldUser, or the non-null assertion throws here.
    val user = item.shieldUser!!
    ViewUtils.imageLoader(context).load(user.userAvatar)
      .into(helper.getView<ImageView>(R.id.iv_user_avatar))
    helper.setText(R.id.tv_user_name, user.userName)
      .setText(R.id.tv_shield_user_desc, user.desc)
  }

  /**
   * Repeats only the color step of convertHeader and keeps the title text as it is; the first
   * payload must be an Int.
   */
  override fun convertHeader(helper: BaseViewHolder, item: ShieldUserSection, payloads: MutableList<Any>) {
    if (payloads.isNotEmpty()) {
      // Here we check whether that item is trying to change night/day mode
      val payload = payloads[0] as Int
      if (payload == 19) {
        helper.getView<TextView>(R.id.tv_group_shield_user_name).run {
          this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_title))
        }
      }
    }
  }

  /**
   * Payload 19 reruns the styling alone, so the avatar is not reloaded through the image loader.
   */
  override fun convert(helper: BaseViewHolder, item: ShieldUserSection, payloads: List<Any>) {
    if (payloads.isNotEmpty()) {
      // Here we check whether that item is changing night/day mode
      val payload = payloads[0] as Int
      if (payload == 19) {
        helper.applyAvatarStyle()
      }
    }
  }

  /**
   * Gives the row a ripple over the theme background and sets the avatar's own background to an
   * oval filled with the stroke color. It then colors the name with the title color and the
   * description with the description color; each CommonHelpers result is cast to the view whose id
   * is passed last.
   */
  private fun BaseViewHolder.applyAvatarStyle() {
    this.getView<LinearLayoutCompat>(R.id.layout_shield_user_item).run {
      (CommonHelpers.setRippleAndGetView(
          this, R.attr.vepor_ripple_secondary,
          DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(ViewUtils.getColor(this@run, R.attr.vepor_bg))),
          true, this@applyAvatarStyle, R.id.iv_user_avatar
      ) as NiceImageView).run {
        this.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
          .setSolidColor(ViewUtils.getColor(this, R.attr.vepor_stroke)).build()
      }
      (CommonHelpers.setTextColorAndGetView(
          this@applyAvatarStyle.getView<AppCompatTextView>(R.id.tv_user_name), R.attr.vepor_text_title,
          this@applyAvatarStyle, R.id.tv_shield_user_desc
      ) as AppCompatTextView).apply {
        this.setTextColor(ViewUtils.getColor(this, R.attr.vepor_text_desc))
      }
    }
  }
}
