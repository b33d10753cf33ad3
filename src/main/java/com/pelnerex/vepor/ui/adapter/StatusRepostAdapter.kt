/*
 * Binds the reposts of a status with two row types: type 1 shows one repost, and type 2 is a
 * bottom row that tells whether more hot reposts can be loaded. The full bind applies the theme
 * colors first and then fills the row by type. The payload overload either rewrites the fourth
 * text field (code 5) or reapplies the theme (code 19). init maps the types to layouts, so each
 * type number must match across init, convert and bindRepostHeader.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.asString
import app.util.dp2px
import app.util.getAttrColor
import app.common.ui.ext.util.bindAvatarImmediately as loadUser
import app.common.ui.ext.util.formatTimeStamp as toReadableTime
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator

class StatusRepostAdapter :
    BaseMultiItemQuickAdapter<StatusRepostEntity , BaseViewHolder>(), LoadMoreModule {

    /**
     * Acts only on type 1 rows and does nothing for type 2, so it can be called for every row.
     */
    private fun bindRepostHeader(holder: BaseViewHolder) {
        when (holder.itemViewType) {
            1 -> {
                val repostBody = holder.getView<LinearLayoutCompat>(R.id.item_status_repost_body)

                repostBody.background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(repostBody.getAttrColor(R.attr.cardColor)))
                    .setRipple(true , repostBody.getAttrColor(R.attr.cardRippleColor))
                    .build()

                val userNameTv = holder.getView<AppCompatTextView>(R.id.item_status_user_name_tv)
                userNameTv.setTextColor(userNameTv.getAttrColor(R.attr.nameTextColor))
                val thirdTv = holder.getView<AppCompatTextView>(R.id.item_status_third_tv)
                thirdTv.setTextColor(thirdTv.getAttrColor(R.attr.primaryTextColor))
                val sendTimeTv = holder.getView<AppCompatTextView>(R.id.item_status_send_time_tv)
                sendTimeTv.setTextColor(sendTimeTv.getAttrColor(R.attr.colorOnSurface))
                val fourthTv = holder.getView<AppCompatTextView>(R.id.item_status_fourth_tv)
                fourthTv.setTextColor(fourthTv.getAttrColor(R.attr.colorOnSurface))
                val contentTv = holder.getView<StatusView>(R.id.item_status_repost_content_tv)
                contentTv.setTextColor(contentTv.getAttrColor(R.attr.primaryTextColor))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: StatusRepostEntity) {
        bindRepostHeader(holder)
        when (holder.itemViewType) {
            1 -> {
                // Type 1 rows must carry a repost with a simpleUser; the non-null assertions throw
                // otherwise.
                val status = item.getRepost()!!

                // 用户头像
                val regularAvatar = holder.getView<AvatarView>(R.id.item_status_avatar)
                regularAvatar.loadUser(status.simpleUser!!)

                // 1-1 用户名称
                holder.setText(R.id.item_status_user_name_tv, status.firstText)

                // 1-2 用户 进入话题
                holder.setText(R.id.item_status_third_tv, status.secondText)

                // 1-3 时间
                holder.setText(R.id.item_status_send_time_tv, status.createdAt.toReadableTime())

                // 1-4 正文
                holder.getView<StatusView>(R.id.item_status_repost_content_tv).text = status.contentSpan

                // 第四栏: 转发数或来源
                when (status.type) {
                    // repostCount is compared as the string "0". That value hides the field, and
                    // any other value is shown after "转发 ", for example "转发 12".
                    0L -> if (status.repostCount == "0") {
                        holder.setGone(R.id.item_status_fourth_tv, true)
                    } else {
                        holder.setText(R.id.item_status_fourth_tv, "转发 ${status.repostCount}")
                        holder.setGone(R.id.item_status_fourth_tv, false)
                    }

                    2L -> {
                        holder.setGone(R.id.item_status_fourth_tv, false)
                        holder.setText(R.id.item_status_fourth_tv, R.string.synced_from_sina_weibo)
                    }

                    3L -> {
                        holder.setGone(R.id.item_status_fourth_tv, false)
                        holder.setText(R.id.item_status_fourth_tv, R.string.synced_from_by)
                    }

                    // Types 2, 3 and 1 each show a fixed string resource.
                    1L -> {
                        holder.setGone(R.id.item_status_fourth_tv, false)
                        holder.setText(R.id.item_status_fourth_tv, R.string.delete_reposted)
                    }

                    else -> {
                        // Any other type only makes the field visible and writes no text into it.
                        holder.setGone(R.id.item_status_fourth_tv, false)
                    }
                }

            }

            2 -> {
                val bottomLayout = holder.getView<ConstraintLayout>(R.id.repost_bottom_warp)
                // Sets 12 dp of padding left and right and 10 dp top and bottom on every bind,
                // converted to pixels by dp2px.
                bottomLayout.setPadding(12.dp2px() , 10.dp2px() , 12.dp2px() , 10.dp2px())
                // The non-null assertion requires type 2 items to report getCanLoadHotMore. true
                // offers more hot reposts, and false says the bottom is reached.
                when (item.getCanLoadHotMore()!!) {
                    true -> {
                        holder.setText(R.id.hot_head_tv, R.string.see_more_hot_reposts)
                    }
                    false -> {
                        holder.setText(R.id.hot_head_tv, R.string.already_at_the_bottom)
                    }
                }
            }
        }
    }


    override fun convert(
        holder: BaseViewHolder,
        item: StatusRepostEntity,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            when (payloads[0] as Int) {
                // Code 5 writes only the fourth text field: types 2 and 3 get their source strings
                // and every other type gets an empty string, and visibility is left as it was.
                5 -> {
                    item.getRepost()!!.apply {
                        holder.setText(R.id.item_status_fourth_tv, when (this.type) {
                            2L -> R.string.synced_from_sina_weibo.asString()
                            3L -> R.string.from_by.asString()
                            else -> ""
                        })
                    }
                }
                // Code 19 reapplies the theme through bindRepostHeader.
                19 -> {
                    bindRepostHeader(holder)
                }
            }
        }
    }


    /**
     * init just add items
     */
    init {
        // Layout for a single repost; convert and bindRepostHeader switch on this type 1.
        addItemType(1 , R.layout.item_status_repost)
        // Layout for the bottom row, which the type 2 branch of convert fills.
        addItemType(2 , R.layout.layout_status_repost_bottom)
    }
}
