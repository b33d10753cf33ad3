/*
 * Handles drag-to-reorder in the new-status image list. When a drag starts, the held row's
 * background fades from white to light gray over 300 ms and the start position is recorded. When a
 * drag ends, the background fades back. Once a drag has been recorded, the end also rebuilds
 * activity.imagePaths from the adapter's current order. Only adapter items of type 1 or 2 count as
 * images, and stored paths past the ninth are kept at the end.
 */
package app.ui.callback

import android.animation.ValueAnimator
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.ui.activity.NewStatusActivity

class NewStatusImageDragListener(val activity : NewStatusActivity) : OnItemDragListener {
    /**
     * Position where a drag started. At -1, meaning no drag has started, onItemDragEnd skips
     * rebuilding the paths.
     */
    private var selectedPosition : Int = -1

    /**
     * Both listener classes write each animated ARGB value onto the row background, one during the
     * drag-start fade and one during the drag-end fade.
     */
    class ItemFadeUpdateListener(private val holder : BaseViewHolder) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            holder.itemView.setBackgroundColor(
                (animation.animatedValue as Int)
            )
        }
    }
    class ItemHighlightUpdateListener(private val holder : BaseViewHolder) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            holder.itemView.setBackgroundColor(
                (animation.animatedValue as Int)
            )
        }
    }
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = viewHolder as BaseViewHolder

        // ofArgb interpolates each channel, so the background passes through shades between white
        // and rgb 245 instead of jumping.
        val colorAnimator = ValueAnimator.ofArgb(Color.WHITE, Color.rgb(245, 245, 245))
        colorAnimator.addUpdateListener(ItemFadeUpdateListener(viewHolder))
        colorAnimator.duration = 300
        colorAnimator.start()

        this.selectedPosition = pos
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder?, from: Int,
        target: RecyclerView.ViewHolder?, to: Int
    ) {
        // Do nothing
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        val viewHolder = viewHolder as BaseViewHolder

        val colorAnimator = ValueAnimator.ofArgb(Color.rgb(245, 245, 245), Color.WHITE)
        colorAnimator.addUpdateListener(ItemHighlightUpdateListener(viewHolder))
        colorAnimator.duration = 300
        colorAnimator.start()

        if (this.selectedPosition != -1) {
            // 插图有位置改变
            val rawList = activity.getImageAdapter().data
            val targetList = rawList
                .filter {
                    it.itemType == 1 || it.itemType == 2
                }
                .map { it.imageUrl }

            // Example: 12 stored paths and 9 reordered images give those 9 in the new order,
            // followed by stored paths 9 to 11. With 9 or fewer stored paths, the reordered list
            // replaces them outright.
            activity.imagePaths = (if (activity.imagePaths.size <= 9) {
                targetList
            } else {
                targetList + activity.imagePaths.subList(9, activity.imagePaths.size)
            }) as MutableList<String>
        }
    }
}
