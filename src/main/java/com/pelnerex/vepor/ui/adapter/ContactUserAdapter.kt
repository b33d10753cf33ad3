/*
 * Binds a sectioned contact list in which header items show a section title and ordinary items
 * show one contact with an optional avatar and a name view that receives the current keyword. The
 * constructor supplies the header and item layouts, so those layouts must carry the ids read here.
 * convertHeader and convert each have a payload overload in which payload 19 reapplies only theme
 * colors, leaving text and avatars as bound. LoadMoreModule adds the library's load-more support.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection
import com.pelnerex.vepor.view.statusView.SearchResultText
import com.noober.background.drawable.DrawableCreator
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.ViewUtils

class ContactUserAdapter(
    layoutResId: Int, sectionHeadResId: Int
) : BaseSectionQuickAdapter<ContactUserSection, BaseViewHolder>(
    layoutResId,
    sectionHeadResId
), LoadMoreModule {
    /**
     * The keyword is handed to each name view at bind time, so a change reaches only rows bound
     * after it. It starts empty.
     */
    var keyword = ""

    override fun convertHeader(holder: BaseViewHolder, item: ContactUserSection) {
        holder.getView<AppCompatTextView>(R.id.title).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.common_text_primary))
        }
        holder.setText(R.id.title, item.title)
    }

    /**
     * Follows the same rule as the item overload: only the first payload is read, and it must be
     * an Int.
     */
    override fun convertHeader(holder: BaseViewHolder, item: ContactUserSection, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.convertHeader(holder, item, payloads)
        } else {
            // Payload 19 re-applies the theme colors
            val commandType = payloads[0] as Int
            when (commandType) {
                19 -> {
                    holder.getView<AppCompatTextView>(R.id.title).apply {
                        setTextColor(ViewUtils.getAttrColor(this, R.attr.common_text_primary))
                    }
                }
            }
        }
    }

    /**
     * Colors are resolved from theme attributes through each view, so calling this again after a
     * theme change repaints the row in place.
     */
    fun applyAvatarStyle(holder: BaseViewHolder) {
        val btn = holder.getView<LinearLayoutCompat>(R.id.btn)
        btn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(btn, R.attr.common_whitef_raw)))
            .setRipple(true, ViewUtils.getAttrColor(btn, R.attr.common_ripple))
            .build()
        holder.getView<NiceImageView>(R.id.avatar).apply {
            setBackground(DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(ViewUtils.getAttrColor(this, R.attr.common_paper))
                .build())
        }
        holder.getView<AppCompatTextView>(R.id.name).apply {
            setTextColor(ViewUtils.getAttrColor(this, R.attr.common_text_primary))
        }
    }

    override fun convert(holder: BaseViewHolder, item: ContactUserSection) {
        applyAvatarStyle(holder)
        // contactUserEntity must be non-null for every item bound here, because both branches
        // below dereference it with !!.
        val userName = holder.getView<SearchResultText>(R.id.name)
        val userAvatar = holder.getView<AppCompatImageView>(R.id.avatar)

        userName.setKeyword(keyword)

        // Only users with a uid get an avatar; the others are shown as "@name"
        if (item.contactUserEntity!!.uid != 0L) {
            // Visibility is set in both branches because recycled holders can still carry the
            // previous row's avatar state.
            userAvatar.visibility = View.VISIBLE
            ViewUtils.imageLoader(context).load(item.contactUserEntity!!.avatarUrl)
                .circleCrop()
                .into(userAvatar)
            userName.text = item.contactUserEntity!!.userName
        } else {
            userAvatar.visibility = View.GONE
            userName.text = "@${item.contactUserEntity!!.userName}"
        }

        // The num view is hidden for every contact row, whatever the item holds.
        holder.setGone(R.id.num, true)
    }

    /**
     * Reads only the first payload, which must be an Int; values other than 19 leave the row
     * unchanged.
     */
    override fun convert(holder: BaseViewHolder, item: ContactUserSection, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            val commandType = payloads[0] as Int
            when (commandType) {
                19 -> {
                    applyAvatarStyle(holder)
                }
            }
        }
    }
}
