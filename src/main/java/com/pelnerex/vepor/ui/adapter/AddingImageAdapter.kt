/*
 * Binds a list of images where each item's itemType picks a layout. Type 1 shows a plain
 * thumbnail, and type 2 shows a thumbnail with a "+N" label built from moreCount, for example
 * "+3", with its filter view hidden. DraggableModule adds the library's drag support to the list.
 */
package com.pelnerex.vepor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.chad.library.adapter.base.module.DraggableModule
import app.util.ViewUtils

class AddingImageAdapter(data: MutableList<AddingImageEntity>? = null) : BaseMultiItemQuickAdapter<AddingImageEntity, BaseViewHolder>(data), DraggableModule {

    init {
        addItemType(1, R.layout.item_adding_image)
        addItemType(2, R.layout.item_adding_image_more)
        addItemType(3, R.layout.item_adding_upload_image)
    }

    fun loadImage(holder: BaseViewHolder, item: AddingImageEntity) {
        // imageUrl must be non-null for every item of type 1 or 2, since both pass through this
        // load.
        ViewUtils.imageLoader(context).load(item.imageUrl!!).into(holder.getView<ImageView>(R.id.thumb))
    }

    override fun convert(holder: BaseViewHolder, item: AddingImageEntity) {
        when (item.itemType) {
            1 -> holder.run {
                loadImage(this, item)
            }
            2 -> holder.run {
                loadImage(this, item)
                setGone(R.id.filter, true)
                setText(R.id.text, "+" + item.moreCount)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: AddingImageEntity, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            payloads[0] as Int
        }
    }
}
