/*
 * When an item's delete icon is tapped, removes that path from the popup's imagePaths, refreshes
 * the popup's images, and posts the removed position on "ON_DELETE_IMAGE". The adapter position is
 * used directly as the list index, so the two must line up.
 */
package app.imagepicker

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.widget.AllImageAddingBottomPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class ImageDeleteListener(
  private val popup: AllImageAddingBottomPopup
) : OnItemChildClickListener {
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val itemId = view.id
    if (itemId == R.id.mImageDelete) {
      popup.imagePaths.removeAt(position)
      AllImageAddingBottomPopup.refreshImages(popup)
      LiveEventBus.get<Int>("ON_DELETE_IMAGE")
        .post(position)
    }
  }
}
