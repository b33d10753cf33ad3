/*
 * Binds a sectioned user-group picker in a popup and highlights the row whose group title equals
 * selectedGroupName. Headers show a section title, and only the header at position 0 shows the
 * more view. The highlight is computed in both the full bind and the code-19 payload, so a change
 * to selectedGroupName shows only after rows are rebound. bottomItemCount must be set before items
 * bind, because convert unwraps it with !!.
 */
package com.pelnerex.vepor.ui.adapter

import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class PopupUserGroupAdapter(layoutResId: Int, headerResId: Int) :
    BaseSectionQuickAdapter<UserGroupSection, BaseViewHolder>(
        layoutResId,
        headerResId
    ) {

    /**
     * Count of trailing rows that get extra top and bottom margins. It stays null until the owner
     * sets it.
     */
    var bottomItemCount: Int? = null

    /**
     * Compared with each row's group title. A row whose userGroup is null has a null title and so
     * does not match any String here.
     */
    var selectedGroupName: String = ""

    override fun convertHeader(holder: BaseViewHolder, item: UserGroupSection) {
        holder.setText(R.id.item_popup_account_section_tv, item.title)

        // Position 0 shows the more view and pads both text views with 8dp on top and 3dp below.
        // Every other header hides the more view.
        if (holder.layoutPosition == 0) {
            holder.setGone(R.id.item_popup_account_section_more_tv, false)
            holder.getView<AppCompatTextView>(R.id.item_popup_account_section_tv).run {
                setPadding(
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(8),
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(3)
                )
            }
            holder.getView<AppCompatTextView>(R.id.item_popup_account_section_more_tv).run {
                setPadding(
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(8),
                    ViewUtils.dpToPx(5),
                    ViewUtils.dpToPx(3)
                )
            }
        } else {
            holder.setGone(R.id.item_popup_account_section_more_tv, true)
        }
    }

    override fun convertHeader(
        holder: BaseViewHolder,
        item: UserGroupSection,
        payloads: MutableList<Any>
    ) {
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

    override fun convert(holder: BaseViewHolder, item: UserGroupSection) {
        val parent = holder.getView<RelativeLayout>(R.id.item_popup_user_group_parent)

        // setText returns the holder, so the chain reaches the same text view in order to color
        // it.
        holder.setText(R.id.item_popup_user_group_tv, item.userGroup?.title)
            .getView<AppCompatTextView>(
                R.id.item_popup_user_group_tv
            ).run {
                // A matching title gets colorPrimary; any other row gets colorItemMsg.
                setTextColor(
                    if (item.userGroup?.title == selectedGroupName) {
                        ViewUtils.getThemeColor(this, R.attr.colorPrimary)
                    } else {
                        ViewUtils.getThemeColor(this, R.attr.colorItemMsg)
                    }
                )
            }


        // 用于重新定位偏移
        if (holder.layoutPosition >= itemCount - bottomItemCount!!) {
            // For example, itemCount 10 and bottomItemCount 2 bring positions 8 and 9 here, giving
            // them a 5dp top margin and a 15dp bottom margin.
            ViewUtils.setMargins(
                parent,
                0, ViewUtils.dpToPx(5),
                0, ViewUtils.dpToPx(15)
            )
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: UserGroupSection,
        payloads: List<Any>
    ) {
        // Reads payloads[0] directly as an Int and handles only code 19; any other code leaves the
        // row untouched.
        when (payloads[0] as Int) {
            // 刷新主题颜色
            19 -> {
                holder.getView<RelativeLayout>(R.id.item_popup_user_group_parent).run {
                    // The background has rounded 3dp corners, with colorItemRipple while pressed
                    // and colorItem at rest.
                    setBackground(
                        DrawableCreator.Builder().setCornersRadius(ViewUtils.dpToPxF(3F))
                            .setPressedSolidColor(
                                ViewUtils.getThemeColor(
                                    this,
                                    R.attr.colorItemRipple
                                ),
                                ViewUtils.getThemeColor(
                                    this,
                                    R.attr.colorItem
                                )
                            ).build()
                    )
                }
                // Repeats the selection check so that a theme refresh keeps the highlight in step
                // with the current selectedGroupName.
                holder.getView<AppCompatTextView>(R.id.item_popup_user_group_tv).run {
                    setTextColor(
                        if (item.userGroup?.title == selectedGroupName) {
                            ViewUtils.getThemeColor(this, R.attr.colorPrimary)
                        } else {
                            ViewUtils.getThemeColor(this, R.attr.colorItemMsg)
                        }
                    )
                }
            }
        }
    }
}
