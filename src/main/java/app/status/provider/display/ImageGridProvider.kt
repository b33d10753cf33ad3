/*
 * Binds timeline items whose repost carries several images and shows them as a grid inside the
 * shared item layout. convert uses the display style and the statusPicPreview setting to choose
 * between that grid and a tappable placeholder showing the picture count. bindImageGrid sizes the
 * inner RecyclerView and keeps its adapter and divider across recycled holders. A tap on a grid
 * cell comes back through onItemClick, which passes the URL list and the tapped position to the
 * onAction callback given at construction.
 */
package app.status.provider.display

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.ui.adapter.TimeLineImageAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils.getScreenWidth
import app.util.resolveColor
import app.util.isWifiConnected
import kotlin.math.roundToInt

class ImageGridProvider<T>(
    displayStyle: DisplayStyle,
    onAction: ((view: View, images: List<String>, currentPosition: Int) -> Unit)?
) :
        StatusTextProvider<T>(displayStyle, onAction), OnItemClickListener {

    /**
     * Fixed type id in the same space as the sibling providers here (3, 6, 9, 17, 19, 23).
     */
    override fun viewType(): Int = 7

    fun bindImageGrid(helper: BaseViewHolder, images: List<Image>) {
        val rlImages = helper.getView<RecyclerView>(R.id.rv_images)
        // With nested scrolling off, the inner grid does not dispatch nested scrolls to its parent
        // list.
        rlImages.isNestedScrollingEnabled = false
        when (images.size) {
            // Two or four images use a 2-column grid at 75% of the screen width, so a 1080 px
            // screen gives 810 px and the images form a 1x2 or 2x2 block. Every other count fills
            // the width with 3 columns.
            2, 4 -> {
                val width = (getScreenWidth(context) * 0.75).roundToInt()
                val lp = rlImages.layoutParams
                lp.width = width
                rlImages.layoutParams = lp
                rlImages.layoutManager = GridLayoutManager(context, 2)
            }
            else -> {
                val lp = rlImages.layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                rlImages.layoutParams = lp
                rlImages.layoutManager = GridLayoutManager(context, 3)
            }
        }

        // The adapter and this click listener are set only on a holder's first bind. A recycled
        // holder keeps its adapter and only swaps in the new list.
        if (rlImages.adapter == null) {
            val imageAdapter = TimeLineImageAdapter(images.toMutableList(), displayStyle != DisplayStyle.DETAIL_STYLE)
            imageAdapter.setOnItemClickListener(this)
            rlImages.adapter = imageAdapter
        } else {
            (rlImages.adapter as TimeLineImageAdapter).setNewData(images.toMutableList())
        }
        // Checking the decoration count means rebinding a recycled holder does not stack another
        // divider on the grid.
        if (rlImages.itemDecorationCount == 0) {
            val dividerItem = context.dividerBuilder()
                .color(rlImages.resolveColor(R.attr.backgroundColor))
                .size(dimen(R.dimen.large_divider_height), TypedValue.COMPLEX_UNIT_DIP)
                .build()
            dividerItem.addTo(rlImages)
        }
    }

    /**
     * repostStatus and its imageList must be non-null, or the !! operators throw. The detail style
     * binds the whole list, and every other style follows statusPicPreview.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        val status = item.toStatus()
        if (displayStyle != DisplayStyle.DETAIL_STYLE) {
            // The grid shows at most the first nine images
            val images = status.repostStatus!!.imageList!!
                .filterIndexed { index, _ -> index < 9 }
                .toList()

            // 0 always shows the grid, 1 always shows the count placeholder, and 2 chooses between
            // them by Wi-Fi. Any other value changes neither, so visibility stays as the recycled
            // holder had it.
            when (GlobalApp.appSetting.statusPicPreview) {
                0 -> {
                    helper.setGone(R.id.rv_images, false)
                    helper.setGone(R.id.images_wrapper, true)
                    bindImageGrid(helper, images)
                }
                1 -> {
                    helper.getViewOrNull<ConstraintLayout>(R.id.images_wrapper)?.let { wrapper ->
                        wrapper.background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.colorViewBackground)))
                            .setPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.NFNightMode)))
                            .setRipple(true, wrapper.resolveColor(R.attr.NFNightMode))
                            .build()
                    }
                    // The count uses the uncapped list size, so 12 images show 12 even though the
                    // grid holds only nine.
                    helper.setText(
                        R.id.tv_image_number,
                        context.resources.getString(R.string.picture_count, "${status.repostStatus!!.imageList!!.size}")
                    )
                    helper.setGone(R.id.rv_images, true)
                    helper.setGone(R.id.images_wrapper, false)
                }
                2 -> {
                    // These are the same two branches as cases 0 and 1, chosen by whether Wi-Fi is
                    // connected at bind time.
                    if (context.isWifiConnected()) {
                        helper.setGone(R.id.rv_images, false)
                        helper.setGone(R.id.images_wrapper, true)
                        bindImageGrid(helper, images)
                    } else {
                        helper.getViewOrNull<ConstraintLayout>(R.id.images_wrapper)?.let { wrapper ->
                            wrapper.background = DrawableCreator.Builder()
                                .setUnPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.colorViewBackground)))
                                .setPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.NFNightMode)))
                                .setRipple(true, wrapper.resolveColor(R.attr.NFNightMode))
                                .build()
                        }
                        helper.setText(
                            R.id.tv_image_number,
                            context.resources.getString(R.string.picture_count, "${status.repostStatus!!.imageList!!.size}")
                        )
                        helper.setGone(R.id.rv_images, true)
                        helper.setGone(R.id.images_wrapper, false)
                    }
                }
            }

        } else {
            bindImageGrid(helper, status.repostStatus!!.imageList!!)
        }
        super.convert(helper, item)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The URL list comes from fullPicUrls of the adapter's first item, not the tapped one,
        // while position is the tapped cell's index. A null fullPicUrls throws.
        onAction?.invoke(view, adapter.getItem(0).let { it as Image }.fullPicUrls!!, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_default_item, parent, false)
        // The grid layout goes into the shared item layout's view stub.
        inflateViewStub(view, R.layout.layout_image_grid)
        return BaseViewHolder(view)
    }
}
