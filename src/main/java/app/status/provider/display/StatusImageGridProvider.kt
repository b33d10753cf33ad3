/*
 * Shows a status with its images in a nested grid inside the v2 item layout. convert decides how
 * many images to show and whether to show them at all. bindImages sizes the grid and either reuses
 * or creates its adapter. The provider registers itself as that adapter's click listener, so
 * onItemClick can hand image URLs and the tapped position to the callback given at construction.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.ui.adapter.TimeLineImageAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import kotlin.math.roundToInt
import app.util.asInteger
import app.util.getAttrColor
import app.util.getScreenWidth
import app.util.isWifiConnected
import com.fondesa.recyclerviewdivider.dividerBuilder

class StatusImageGridProvider<T>(
    displayStyle: DisplayStyle,
    onMultiImageClick: (View, List<String>, Int) -> Unit
) : BaseStatusProvider<T>(displayStyle, onMultiImageClick), OnItemClickListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_status_v2, parent, false)
        inflateViewStub(root, R.layout.status_base_image_grid_vs)
        return BaseViewHolder(root)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val status = toStatus(item)
        // Detail style binds every image; any other style caps the grid at nine.
        when (displayStyle) {
            DisplayStyle.DETAIL_STYLE -> bindImages(helper, status.imageList!!)
            else -> {
                // take(9) keeps the first nine images, but the summary below counts the whole
                // list. A 12-image status therefore shows 9 tiles with a count of 12.
                val trimmed = status.imageList!!.take(9)
                val summary = context.resources.getString(
                    R.string.item_status_image_meta,
                    status.imageList!!.size.toString()
                )
                // 0: show the images, 1: show only the image count, 2: show the images only on Wi-Fi
                when (GlobalApp.appSetting.statusPicPreview) {
                    // A setting value outside 0, 1 and 2 matches no branch, so the views keep
                    // whatever visibility the recycled holder already had.
                    0 -> {
                        helper.setGone(R.id.multiImages, false)
                        helper.setGone(R.id.layout_attachments, true)
                        bindImages(helper, trimmed)
                    }
                    1 -> {
                        helper.setText(R.id.imageMeta, summary)
                        helper.setGone(R.id.multiImages, true)
                        helper.setGone(R.id.layout_attachments, false)
                    }
                    2 -> {
                        if (context.isWifiConnected()) {
                            helper.setGone(R.id.multiImages, false)
                            helper.setGone(R.id.layout_attachments, true)
                            bindImages(helper, trimmed)
                        } else {
                            helper.setText(R.id.imageMeta, summary)
                            helper.setGone(R.id.multiImages, true)
                            helper.setGone(R.id.layout_attachments, false)
                        }
                    }
                }
            }
        }
        super.convert(helper, item)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Takes the full-size URL list held by the adapter's first Image, not the clicked item's,
        // and passes the tapped index with it. If onAction is null, the click does nothing.
        val images = (adapter.getItem(0) as Image).fullPicUrls!!
        onAction?.invoke(view, images, position)
    }

    private fun bindImages(helper: BaseViewHolder, images: List<Image>) {
        val recyclerView = helper.getView<RecyclerView>(R.id.multiImages)
        recyclerView.apply {
            isNestedScrollingEnabled = false
            // Two or four images get a 2-column grid at 75% of the screen width; on a 1080 px
            // screen that is 810 px. Every other count uses 3 columns across the full width.
            if (images.size == 2 || images.size == 4) {
                layoutParams = layoutParams.apply {
                    width = (this@StatusImageGridProvider.context.getScreenWidth() * 0.75).roundToInt()
                }
                layoutManager = GridLayoutManager(this@StatusImageGridProvider.context, 2)
            } else {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                layoutManager = GridLayoutManager(this@StatusImageGridProvider.context, 3)
            }
        }
        // A recycled holder keeps its adapter, so the new list is swapped in with setList instead
        // of building a new adapter and listener on each bind. The second constructor argument is
        // true for every style except detail.
        if (recyclerView.adapter == null) {
            TimeLineImageAdapter(images.toMutableList(), displayStyle != DisplayStyle.DETAIL_STYLE).apply {
                setOnItemClickListener(this@StatusImageGridProvider)
            }.also {
                recyclerView.adapter = it
            }
        } else {
            (recyclerView.adapter as TimeLineImageAdapter).setList(images)
        }
        // The divider is added only once per RecyclerView; adding it on every bind would stack
        // duplicate decorations on recycled views.
        if (recyclerView.itemDecorationCount == 0) {
            context.dividerBuilder()
                .color(recyclerView.getAttrColor(R.attr.item_divider))
                .size(2131296300.asInteger(), 1)
                .build()
                .addTo(recyclerView)
        }
    }

    override fun viewType(): Int = 5
}
