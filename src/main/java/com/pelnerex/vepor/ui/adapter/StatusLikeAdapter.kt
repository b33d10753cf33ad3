/*
 * Binds the users who liked a status into rows with an avatar, a screen name and a follower label.
 * The full bind loads all of them. Payload 19 only reapplies the theme colors through bindUserInfo
 * and leaves the texts and avatar as they were.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.chad.library.adapter.base.module.LoadMoreModule
import com.pelnerex.vepor.glide.GlideApp
import app.util.getAttrColor
import com.noober.background.drawable.DrawableCreator

class StatusLikeAdapter : BaseQuickAdapter<User , BaseViewHolder>(R.layout.item_status_like) , LoadMoreModule {

    /**
     * Rebuilds the row background and both text colors from the current theme attributes.
     */
    private fun bindUserInfo(holder: BaseViewHolder) {
        val userInfoLayout = holder.getView<LinearLayoutCompat>(R.id.item_status_like_user_info_layout)
        userInfoLayout.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(userInfoLayout.getAttrColor(R.attr.cardColor)))
            .setRipple(true , userInfoLayout.getAttrColor(R.attr.cardRippleColor))
            .build()
        val userNameTv = holder.getView<AppCompatTextView>(R.id.item_status_like_user_name_tv)
        userNameTv.setTextColor(userNameTv.getAttrColor(R.attr.primaryTextColor))
        val userInfoTv = holder.getView<AppCompatTextView>(R.id.item_status_like_user_info_tv)
        userInfoTv.setTextColor(userInfoTv.getAttrColor(R.attr.colorOnSurface))
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        bindUserInfo(holder)
        // Glide loads the avatar from avatarHd into the row's ImageView using the adapter's
        // context.
        GlideApp.with(context)
            .load(item.avatarHd)
            .into(holder.getView<ImageView>(R.id.item_status_like_avatar))
        holder.setText(R.id.item_status_like_user_name_tv, item.screenName)
        // The label shows followersCount, for example "粉丝: 120".
        val info = "粉丝: ${item.followersCount}"
        holder.setText(R.id.item_status_like_user_info_tv, info)
    }

    override fun convert(holder: BaseViewHolder , item: User , payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and codes other than 19 do nothing.
            when (payloads[0] as Int) {
                19 -> bindUserInfo(holder)
            }
        }
    }
}
