package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.noober.background.drawable.DrawableCreator

import com.chad.library.adapter.base.module.DraggableModule
import com.pelnerex.vepor.utils.getCompatColor

/**
 * Group rows, recoloured on payload 19 and otherwise bound fully in convert.
 */
class GroupEditAdapter : BaseQuickAdapter<GroupEntity, BaseViewHolder>(R.layout.adapter_group_edit), DraggableModule {
    /**
     * Colours come from theme attributes so a scheme change can repaint bound rows in place.
     */
    fun applyColors(holder: BaseViewHolder) {

        holder.getView<LinearLayoutCompat>(R.id.llItem).apply {
            background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorSecondary)))
                    .setRipple(true, this.getCompatColor(R.attr.listSelector)).build()
        }
        holder.getView<IconView>(R.id.tvEdit).apply {
            setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
        }

        holder.getView<AppCompatTextView>(R.id.tvGroupName).apply {
            setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
        }
        holder.getView<AppCompatTextView>(R.id.tvNumber).apply {
            setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
        }

        // Oval background that changes to the list selector colour while pressed.
        holder.getView<IconView>(R.id.tvAction).apply {
            background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(this.getCompatColor(R.attr.listSelector), this.getCompatColor(R.attr.backgroundColorSecondary))
                    .build()
        }

        holder.getView<IconView>(R.id.tvAction).apply {
            setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
        }
    }

    override fun convert(holder: BaseViewHolder, item: GroupEntity) {
        val entity = item
        applyColors(holder)

        holder.setText(R.id.tvGroupName, entity.name)
        // memberCount is passed as a string into the str_count_people format.
        holder.setText(R.id.tvNumber, context.resources.getString(R.string.str_count_people,entity.memberCount.toString()))
    }

    /**
     * Only the first payload is read, and it must be an Int. Code 19 repaints colours, and any
     * other value is ignored.
     */
    override fun convert(holder: BaseViewHolder, item: GroupEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        when (payloads[0] as Int) {
            // color scheme
            19 -> {
                applyColors(holder)
            }
        }
    }
}
