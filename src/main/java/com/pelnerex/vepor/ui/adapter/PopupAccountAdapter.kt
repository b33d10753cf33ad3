/*
 * Binds a sectioned account list in a popup. Header rows show a section title, and item rows show
 * either an account with avatar and name or an add entry with a plus icon. Theme colors are
 * applied only through the code-19 payload overloads, one for headers and one for items.
 * bottomItemCount must be assigned before the first item binds, because convert unwraps it with !!
 * to give the last rows an extra bottom margin.
 */
package com.pelnerex.vepor.ui.adapter

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class PopupAccountAdapter(layoutResId: Int, headerResId: Int) :
    BaseSectionQuickAdapter<PopupAccountSection, BaseViewHolder>(
        layoutResId,
        headerResId
    ) {

    /**
     * Number of trailing rows that get a 5dp bottom margin. It stays null until the owner sets it.
     */
    var bottomItemCount: Int? = null

    override fun convertHeader(holder: BaseViewHolder, item: PopupAccountSection) {
        holder.setText(R.id.item_popup_account_section_tv, item.title)

        // The more view is hidden for every header in this popup.
        holder.setGone(R.id.item_popup_account_section_more_tv, true)

        // Only the header at layout position 0 gets this padding, 8dp on top and 3dp below. Other
        // headers keep the layout's padding.
        if (holder.layoutPosition == 0) {
            holder.getView<AppCompatTextView>(R.id.item_popup_account_section_tv).run {
                setPadding(
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(8),
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(3)
                )
            }
        }
    }

    override fun convertHeader(
        holder: BaseViewHolder,
        item: PopupAccountSection,
        payloads: MutableList<Any>
    ) {
        // payloads[0] is read and cast to Int directly, so this overload expects at least one Int
        // payload.
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                holder.getView<AppCompatTextView>(R.id.item_popup_account_section_tv).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemTitle))
                }
                holder.getView<AppCompatTextView>(R.id.item_popup_account_section_more_tv).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorPrimary))
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: PopupAccountSection) {
        val parent = holder.getView<ConstraintLayout>(R.id.item_popup_account_parent)

        // accountEntity must be non-null for item rows. Its category selects the row style; values
        // other than common and add set neither the views nor the name.
        when (item.accountEntity!!.category) {
            "common" -> {
                // The avatar and icon views are toggled together, so a recycled row shows only the
                // one that its category needs.
                holder.setVisible(R.id.mUserAvatar, true)
                    .setVisible(R.id.item_popup_account_iconview_iv, false)

                holder.setText(R.id.mUserName, item.accountEntity!!.name)

                ViewUtils.glideWith(
                    context
                ).load(item.accountEntity!!.avatarUrl).circleCrop()
                    .into(
                        holder.getView<ImageView>(R.id.mUserAvatar)
                    )
            }
            "add" -> {
                // The add entry swaps the avatar for an IconView that shows the plus font icon,
                // then sets the name as the common branch does.
                holder
                    .setVisible(R.id.mUserAvatar, false)
                    .setVisible(R.id.item_popup_account_iconview_iv, true)
                    .setText(R.id.item_popup_account_iconview_iv, R.string.content_fontawesome_plus)

                holder.setText(R.id.mUserName, item.accountEntity!!.name)
            }
        }

        // 用于重新定位偏移
        if (holder.layoutPosition >= itemCount - bottomItemCount!!) {
            // For example, with itemCount 8 and bottomItemCount 3, positions 5, 6 and 7 pass the
            // check and get a 5dp bottom margin.
            ViewUtils.setMargins(
                parent,
                0, 0,
                0, ViewUtils.dpToPx(5)
            )
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PopupAccountSection,
        payloads: List<Any>
    ) {
        // Like the header overload, this reads payloads[0] as an Int without a size check and
        // handles only code 19.
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                // colorPopupItemRipple is the pressed fill and colorPopupItem is the resting fill.
                holder.getView<ConstraintLayout>(R.id.item_popup_account_parent).run {
                    setBackground(
                        DrawableCreator.Builder().setPressedSolidColor(
                            ViewUtils.getThemeColor(
                                this,
                                R.attr.colorPopupItemRipple
                            ),
                            ViewUtils.getThemeColor(
                                this,
                                R.attr.colorPopupItem
                            )
                        ).build()
                    )
                }
                holder.getView<IconView>(R.id.item_popup_account_iconview_iv).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemMsg))
                }
                // The icon view gets an oval colorItem background behind its colorItemMsg glyph.
                holder.getView<IconView>(R.id.item_popup_account_iconview_iv).run {
                    setBackground(
                        DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setSolidColor(
                            ViewUtils.getThemeColor(
                                this,
                                R.attr.colorItem
                            )
                        ).build()
                    )
                }
                holder.getView<AppCompatTextView>(R.id.mUserName).run {
                    setTextColor(ViewUtils.getThemeColor(this, R.attr.colorItemTitle))
                }
            }
        }
    }
}
