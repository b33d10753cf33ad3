/*
 * Binds group-member tiles from one layout, where the entity's category decides whether a tile
 * shows a member's avatar and name or an add or remove icon with a label. convert applies theme
 * colors first and then fills the tile. A partial refresh with payload 19 reapplies only the
 * colors, so a theme switch restyles bound tiles without reloading avatars.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.GroupMemberEntity
import com.noober.background.drawable.DrawableCreator

import com.pelnerex.vepor.glide.GlideApp
import app.util.getCompatColor

class GroupDetailAdapter : BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.adapter_group_detail) {
    /**
     * Sets the tile's ripple background, then the add/remove icon's glyph color and oval secondary
     * background, then the name color. All values come from theme attributes, so calling this
     * again after a theme change restyles a bound tile in place.
     */
    fun applyColors(holder: BaseViewHolder){
        holder.getView<ConstraintLayout>(R.id.clItem).apply {
            background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(getCompatColor(R.attr.groupItemBackground)))
                    .setRipple(true, this.getCompatColor(R.attr.groupItemSelector)).build()
        }
        holder.getView<IconView>(R.id.ivAddOrRemove).apply {
            setTextColor(getCompatColor(R.attr.textColorIconAttr))
        }

        holder.getView<IconView>(R.id.ivAddOrRemove).apply {
            background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setSolidColor(getCompatColor(R.attr.backgroundColorSecondary))
                    .build()
        }
        holder.getView<AppCompatTextView>(R.id.tvName).apply {
            setTextColor(getCompatColor(R.attr.textColorPrimaryAttr))
        }
    }
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        val entity = item
        applyColors(holder)

        // The avatar and the icon swap through setVisible, which uses INVISIBLE rather than GONE,
        // so a tile keeps the same size either way. A category other than common, add or remove
        // sets neither view and keeps whatever the recycled holder last showed.
        when (entity.category) {

            "common" -> {
                holder.apply {
                    setVisible(R.id.mUserAvatar, true)
                    setVisible(R.id.ivAddOrRemove, false)

                    setText(R.id.tvName, entity.name)
                    // Glide loads avatarUrl with a circle crop into the avatar view, tied to the
                    // adapter's context.
                    GlideApp.with(context)
                            .load(entity.avatarUrl)
                            .circleCrop()
                            .into(getView<ImageView>(R.id.mUserAvatar))
                }
            }
            "add" -> {
                holder.apply {
                    setVisible(R.id.mUserAvatar, false)
                    setVisible(R.id.ivAddOrRemove, true)

                    // The icon is drawn from text, so the plus glyph comes from a string resource.
                    setText(R.id.ivAddOrRemove, R.string.fa_plus)
                    setText(R.id.tvName, entity.name)
                }
            }
            "remove" -> {
                holder.apply {
                    setVisible(R.id.mUserAvatar, false)
                    setVisible(R.id.ivAddOrRemove, true)

                    setText(R.id.ivAddOrRemove, R.string.fa_minus)
                    setText(R.id.tvName, entity.name)
                }
            }
        }

    }

    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        // Only the first payload is read, and it is cast to Int; codes other than 19 do nothing.
        when (payloads[0] as Int) {
            // color scheme
            19 -> {
                applyColors(holder)
            }
        }
    }
}
