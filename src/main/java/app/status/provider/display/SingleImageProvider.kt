/*
 * Binds timeline items whose repost carries a single image. convert uses the display style and the
 * statusPicPreview setting to show either the image or a placeholder with a picture count of 1.
 * bindSingleImage loads the repost's first image. When its width is 0, BitmapSizeTarget sizes the
 * view from the loaded bitmap; otherwise the stored width and height size both the view and the
 * Glide request.
 */
package app.status.provider.display

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.noober.background.drawable.DrawableCreator
import app.util.resolveColor
import app.util.isWifiConnected
import app.util.imageLoader

class SingleImageProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {
    override fun viewType(): Int = 6
    fun bindSingleImage(helper: BaseViewHolder, image: Image) {
        helper.getViewOrNull<AppCompatImageView>(R.id.iv_single)?.let { view ->
            view.setBackgroundColor(view.resolveColor(R.attr.backgroundColor))
            // A width of 0 means no size is stored, so BitmapSizeTarget sizes the view after the
            // bitmap loads. This branch sets neither the wrapper background nor the label.
            if (image.width == 0) {
                view.context.imageLoader.asBitmap()
                    .load(image.suitableUrl)
                    .into(BitmapSizeTarget(view))
            } else {
                // The stored size is applied to the view and passed to override, so Glide decodes
                // at exactly that size and centerCrop fills it. A placeholder in the background
                // color shows while the image loads.
                view.updateLayoutParams {
                    width = image.width
                    height = image.height
                }
                helper.getView<ConstraintLayout>(R.id.iv_wrapper)
                    .setBackgroundColor(view.resolveColor(R.attr.colorPrimary))
                view.context.imageLoader.asBitmap()
                    .override(image.width, image.height)
                    .placeholder(ColorDrawable(view.resolveColor(R.attr.backgroundColor)))
                    .centerCrop()
                    .load(image.suitableUrl)
                    .into(view)
                helper.setText(R.id.tv_label, image.label)
                // The label is shown only when it is non-empty.
                helper.setGone(R.id.tv_label, image.label == "")
            }
        }
    }

    /**
     * convert always reads imageList[0], so the repost must be non-null and have at least one
     * image, or the call throws. The detail style always shows the image, and every other style
     * follows statusPicPreview.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        val status = item.toStatus()
        when (displayStyle) {
            DisplayStyle.DETAIL_STYLE -> {
                bindSingleImage(helper, status.repostStatus!!.imageList!![0])
            }
            else -> {
                // 0 shows the image, 1 shows the count placeholder, and 2 chooses between them by
                // Wi-Fi. Other values change nothing, so the recycled holder's visibility stays as
                // it was.
                when (GlobalApp.appSetting.statusPicPreview) {
                    0 -> {
                        helper.setGone(R.id.iv_wrapper, false)
                        helper.setGone(R.id.images_wrapper, true)
                        bindSingleImage(helper, status.repostStatus!!.imageList!![0])
                    }
                    1 -> {
                        helper.getViewOrNull<ViewGroup>(R.id.images_wrapper)?.let { wrapper ->
                            wrapper.background = DrawableCreator.Builder()
                                .setUnPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.colorViewBackground)))
                                .setPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.NFNightMode)))
                                .setRipple(true, wrapper.resolveColor(R.attr.NFNightMode))
                                .build()
                        }
                        // The count is always 1 because this provider shows one image.
                        helper.setText(
                            R.id.tv_image_number,
                            context.resources.getString(R.string.picture_count, "1")
                        )
                        helper.setGone(R.id.iv_wrapper, true)
                        helper.setGone(R.id.images_wrapper, false)
                    }
                    2 -> {
                        if (context.isWifiConnected()) {
                            helper.setGone(R.id.iv_wrapper, false)
                            helper.setGone(R.id.images_wrapper, true)
                            bindSingleImage(helper, status.repostStatus!!.imageList!![0])
                        } else {
                            helper.getViewOrNull<ViewGroup>(R.id.images_wrapper)?.let { wrapper ->
                                wrapper.background = DrawableCreator.Builder()
                                    .setUnPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.colorViewBackground)))
                                    .setPressedDrawable(ColorDrawable(wrapper.resolveColor(R.attr.NFNightMode)))
                                    .setRipple(true, wrapper.resolveColor(R.attr.NFNightMode))
                                    .build()
                            }
                            helper.setText(
                                R.id.tv_image_number,
                                context.resources.getString(R.string.picture_count, "1")
                            )
                            helper.setGone(R.id.iv_wrapper, true)
                            helper.setGone(R.id.images_wrapper, false)
                        }
                    }
                }
            }
        }
        super.convert(helper, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_default_item, parent, false)
        // The single-image layout goes into the shared item's view stub.
        inflateViewStub(view, R.layout.layout_single_image)
        return BaseViewHolder(view)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        val status = item.toStatus()
        // Only the first payload is read, as an Int. Code 19 only resets the image view's
        // background to the current backgroundColor attribute and leaves the loaded image alone.
        when(payloads[0] as Int) {
            19 -> {
                helper.getViewOrNull<AppCompatImageView>(R.id.iv_single)?.let { view ->
                    view.setBackgroundColor(view.resolveColor(R.attr.backgroundColor))
                }
            }
        }
    }
}
