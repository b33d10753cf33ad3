/*
 * Renders a sectioned list of group members. Each row shows a circular avatar, a name label that
 * receives the current search keyword, and a checkbox mirroring the item's selected flag; section
 * headers show only their title. A full bind restyles the row and then fills its data. The payload
 * overloads for header and row only refresh theme colors, so a theme change can be pushed with a
 * partial notify without reloading avatars. The keyword is read during each full bind, so changing
 * it affects a row only once that row is bound again.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import app.util.resolveThemeColor
import com.pelnerex.vepor.glide.GlideApp
import com.pelnerex.vepor.mvp.bean.entity.GroupOutMemberSection
import com.pelnerex.vepor.view.statusView.SearchResultText
import com.noober.background.drawable.DrawableCreator

class GroupOutAllMemberAdapter(sectionHeadResId: Int, layoutResId: Int) : BaseSectionQuickAdapter<GroupOutMemberSection, BaseViewHolder>(sectionHeadResId, layoutResId) {
    /**
     * Search term passed to every row label in convert; empty by default.
     */
    var keyword = ""

    override fun convertHeader(holder: BaseViewHolder, item: GroupOutMemberSection) {
        holder.setText(R.id.tag_expand_title, item.title)
    }

    override fun convertHeader(holder: BaseViewHolder, item: GroupOutMemberSection, payloads: MutableList<Any>) {
        // payload 19 re-applies the theme colors
        when (payloads[0] as Int) {
            19 -> {
                val title = holder.getView<AppCompatTextView>(R.id.tag_expand_title)
                title.setTextColor(title.resolveThemeColor(R.attr.tb_text_main))
            }
        }
    }

    /**
     * Builds a fresh ripple background from the current theme colors and resets the label color
     * and checkbox drawable. Both the full bind and the theme payload call it, so both paths
     * produce the same look.
     */
    fun styleViews(holder: BaseViewHolder) {
        val root = holder.getView<LinearLayoutCompat>(R.id.root_item_group_out_all_member)
        root.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(root.resolveThemeColor(R.attr.tb_item)))
                .setRipple(true, root.resolveThemeColor(R.attr.tb_item_ripple))
                .build()
        val label = holder.getView<SearchResultText>(R.id.label_item_group_out_all_member)
        label.setTextColor(label.resolveThemeColor(R.attr.tb_text_main))
        holder.getView<AppCompatCheckBox>(R.id.checkbox_item_group_out_all_member).setButtonDrawable(R.drawable.vc_checkbox_checkbox)
    }

    override fun convert(holder: BaseViewHolder, item: GroupOutMemberSection) {
        styleViews(holder)
        // The item's user and selected fields are force-unwrapped, so a member item without either
        // one throws during this bind.
        GlideApp.with(context)
                .load(item.user!!.avatarHd)
                .circleCrop()
                .into(holder.getView<ImageView>(R.id.avatar_item_group_out_all_member))
        val label = holder.getView<SearchResultText>(R.id.label_item_group_out_all_member)
        label.setKeyword(keyword)
        label.setText(item.user!!.screenName)

        holder.getView<AppCompatCheckBox>(R.id.checkbox_item_group_out_all_member)
                .isChecked = item.selected!!
    }

    override fun convert(holder: BaseViewHolder, item: GroupOutMemberSection, payloads: List<Any>) {
        // payload 19 re-applies the theme colors
        when(payloads[0] as Int) {
            19 -> {
                styleViews(holder)
            }
        }
    }
}
