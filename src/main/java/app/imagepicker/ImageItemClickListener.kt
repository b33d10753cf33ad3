/*
 * Handles taps on the popup's image grid according to the entity type. Type 1 opens the transferee
 * viewer over imagePaths, starting at the tapped position. Type 3 posts true on
 * "ON_OPEN_IMAGE_SELECTOR". Any other type is ignored.
 */
package app.imagepicker

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.pelnerex.vepor.widget.AllImageAddingBottomPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee

class ImageItemClickListener(
  private val popup: AllImageAddingBottomPopup
) : OnItemClickListener {

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val entity = adapter.data[position] as AddingImageEntity
    when (entity.type) {
      1 -> {
        popup.transferee.apply(ViewUtils.buildTransferConfig(
          popup.getContext(),
          popup.imagePaths,
          position,
          view.parent as RecyclerView,
          2131231363,
          EmptyImageCallback()
        ))

        popup.transferee.show(EmptyDismissCallback())
      }

      3 -> {
        LiveEventBus
          .get<Boolean>("ON_OPEN_IMAGE_SELECTOR")
          .post(true)
      }
    }
  }

  /**
   * A long-press listener that does nothing, so long presses in the viewer have no effect.
   */
  private class EmptyImageCallback : Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView?, url: String?, state: Int) {}
  }
}
