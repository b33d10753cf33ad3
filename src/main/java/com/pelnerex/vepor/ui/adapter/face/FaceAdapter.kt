/*
 * Binds each emoticon entry into a grid cell and sizes its EmojiView text from the screen width,
 * so the glyph scales with the eight-column grid.
 */
package com.pelnerex.vepor.ui.adapter.face

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import com.pelnerex.vepor.widget.EmojiView

class FaceAdapter(data: MutableList<EmoticonBean>) :
    BaseQuickAdapter<EmoticonBean, BaseViewHolder>(R.layout.item_face, data) {
    override fun convert(holder: BaseViewHolder, item: EmoticonBean) {
        // emoji fills 60% of one of the 8 grid columns, converted from px to sp
        val size = 0.6 * (context.resources.displayMetrics.widthPixels / 8)
        val face = holder.getView<EmojiView>(R.id.face)
        // Example: a 1080 px wide screen gives 1080/8 = 135, times 0.6 = 81 px; with a
        // scaledDensity of 3.0 the text size is 27.
        face.setTextSize(size.toInt() / context.resources.displayMetrics.scaledDensity)
        holder.setText(R.id.face, item.value)
    }
}
