/*
 * Lists accounts, one row each, with a small circular avatar and the account's login id. Items are
 * typed as Any and cast to Account, so other items fail the cast. The full bind only loads data.
 * Background and text colors are set only by the payload overload, so rows keep their layout
 * defaults until a payload notify reaches them.
 */
package com.pelnerex.vepor.ui.adapter

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import app.util.ViewUtils.dpToPx
import app.util.resolveThemeColor
import com.pelnerex.vepor.glide.GlideApp
import com.pelnerex.vepor.mvp.bean.Account
import com.noober.background.drawable.DrawableCreator

class MatchedAccountAdapter
    : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_switch_account) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val account = item as Account
        // The avatar is decoded at 23 dp square, converted to pixels, so Glide sizes the bitmap
        // for the small view instead of the source image.
        val avatarSize = dpToPx(23)
        GlideApp.with(context)
                .asBitmap()
                .load(account.user?.avatarHd ?: "")
                .placeholder(R.drawable.ic_broken_image)
                .circleCrop()
                .override(avatarSize, avatarSize)
                .into(holder.getView<ImageView>(R.id.avatar_item_switch_account))

        // The string template turns the login id into text whatever its type; a null id would show
        // as the text null.
        holder.setText(R.id.label_item_switch_account, "${account.loginId}")
    }

    override fun convert(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        // payload 19 re-applies the theme colors
        when(payloads[0] as Int) {
            19 -> {
                val root = holder.getView<LinearLayoutCompat>(R.id.root_item_switch_account)
                // The row background switches between two theme tints when pressed, and the label
                // and add icon take the secondary text color.
                root.background = DrawableCreator.Builder()
                        .setPressedSolidColor(
                                root.resolveThemeColor(R.attr.tb_tint_2),
                                root.resolveThemeColor(R.attr.tb_tint_1))
                        .build()
                val label = holder.getView<AppCompatTextView>(R.id.label_item_switch_account)
                label.setTextColor(label.resolveThemeColor(R.attr.tb_text_sub))
                val addIcon = holder.getView<IconView>(R.id.label_add_item_account)
                addIcon.setTextColor(addIcon.resolveThemeColor(R.attr.tb_text_sub))
            }
        }
    }
}
