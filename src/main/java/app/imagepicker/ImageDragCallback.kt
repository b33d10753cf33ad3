/*
 * Handles drag-reordering of the popup's images. At the start of a drag it shades the row grey and
 * records its position. At the end it fades the row back to white, moves the path in imagePaths
 * from the start position to the end position, and then posts the imageUrl values of the adapter's
 * type-1 entities, in adapter order, on "ON_SWAP_ADDING_IMAGE".
 */
package app.imagepicker

import android.animation.ValueAnimator
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.pelnerex.vepor.widget.AllImageAddingBottomPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Collections
import com.chad.library.adapter.base.listener.OnItemDragListener

class ImageDragCallback(
  private val popup: AllImageAddingBottomPopup
) : OnItemDragListener {
  /**
   * -1 means no drag has started, and in that case onItemDragEnd skips the reorder and the post.
   */
  private var dragStartPosition: Int = -1

  override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as BaseViewHolder
    // Reverses the start animation by fading from light grey back to white over 300 ms.
    val fromBg = Color.rgb(245, 245, 245)
    val toBg = Color.WHITE
    ValueAnimator.ofArgb(fromBg, toBg)
      .apply {
        addUpdateListener {
          holder.itemView
            .setBackgroundColor(this.animatedValue as Int)
        }
        duration = 300
        start()
      }

    if (dragStartPosition != -1) {
      // Moves the dragged item and shifts the rest: dragging 0 to 2 on [A,B,C] gives [B,C,A].
      if (dragStartPosition < position) {
        Collections.rotate(popup.imagePaths.subList(dragStartPosition, position + 1), -1)
      } else if (dragStartPosition > position) {
        // Dragging upward rotates the other way: dragging 2 to 0 on [A,B,C] gives [C,A,B]; an
        // equal start and end leave the list as it is.
        Collections.rotate(popup.imagePaths.subList(position, dragStartPosition + 1), 1)
      }
      // Entities of any other type are dropped, so the posted list holds only image URLs and may
      // be shorter than the adapter data.
      val list = AllImageAddingBottomPopup.getAdapter(popup).data.mapNotNull {
        val entity = it as AddingImageEntity
        if (entity.type == 1) entity
        else null
      }.map { it.imageUrl }
      LiveEventBus.get("ON_SWAP_ADDING_IMAGE", List::class.java)
        .post(
          list
        )
    }
  }

  override fun onItemDragMoving(
    source: RecyclerView.ViewHolder?,
    sourcePosition: Int,
    target: RecyclerView.ViewHolder?,
    targetPosition: Int
  ) {

  }

  override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as BaseViewHolder
    val fromBg = Color.WHITE
    val toBg = Color.rgb(245, 245, 245)
    ValueAnimator.ofArgb(fromBg, toBg)
      .apply {
        addUpdateListener {
          holder.itemView
            .setBackgroundColor(this.animatedValue as Int)
        }
        duration = 300
        start()
      }

    // Read when the drag ends; onItemDragEnd is expected to run after onItemDragStart.
    dragStartPosition = position
  }
}
