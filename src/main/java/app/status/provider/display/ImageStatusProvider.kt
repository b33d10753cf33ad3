/*
 * Renders a single-picture status of view type 4 inside the general wrapper. convert chooses
 * between the picture and a no-picture hint from the display style, the preview setting and Wi-Fi,
 * then calls bindImage with the first image. bindImage has two paths. A zero width loads the large
 * URL through ImageResourceTarget, which measures the bitmap, labels the row and loads again.
 * Otherwise it sizes the view from the bean and loads directly. The base class binds last.
 */
package app.status.provider.display

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

import app.util.getColor
import app.util.ViewUtils.glideWith
import app.util.isWifiConnected

class ImageStatusProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {

    override val itemViewType: Int
        get() = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The wrapper is inflated unattached, and the picture layout is then inflated into its
        // view stub.
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_status_general_wrapper,
                parent,
                false
            )
        ).apply {
            inflateViewStub(this.itemView, R.layout.layout_picture_status)
        }
    }

    /**
     * Written as an extension on the holder, so getView, setText and setGone act on this row. If
     * the row has no msgPic view, it does nothing.
     */
    fun BaseViewHolder.bindImage(image: Image) {
        getViewOrNull<AppCompatImageView>(R.id.msgPic)?.let {  // 避免空值
            // Only the width is checked. A bean with a nonzero width and a zero height still takes
            // the direct path below.
            if (image.width == 0) {
                glideWith(it.context)
                    .asBitmap()
                    .load(image.largeUrl)
                    .into(ImageResourceTarget(it, image, this))
            }else {
                // In this path, both the size and the label come from the Image bean, not from the
                // loaded bitmap.
                it.apply {
                    layoutParams = layoutParams.apply {
                        width = image.width
                        height = image.height
                    }
                }
                this.getView<ConstraintLayout>(R.id.msgPicContainer)
                    .setBackgroundColor(it.getColor(R.attr.colorSurface))

                it.setBackgroundColor(it.getColor(R.attr.colorOutline))
                // The placeholder uses the same outline colour as the view background, so the
                // colour does not change while the picture loads.
                glideWith(it.context).asBitmap()
                    .placeholder(ColorDrawable(it.getColor(R.attr.colorOutline)))
                    .override(image.width, image.height)
                    .centerCrop()
                    .load(image.suitableUrl)
                    .into(it)
                setText(
                    R.id.picLabel,
                    image.label
                )
                // The label view is hidden when the bean's label is empty.
                setGone(
                    R.id.picLabel,
                    image.label == ""
                )
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // Every branch that binds needs a non-null, non-empty imageList. Otherwise the !! or the
        // [0] below throws.
        val status = item.toStatus()
        when (displayStyle.ordinal) {
            1 ->
                helper.bindImage(status.imageList!![0])
            else -> {
                // Mode 0 shows the picture, mode 1 shows the no-picture hint, and mode 2 shows the
                // picture only on Wi-Fi. Other values change nothing.
                when (GlobalApp.appSetting.statusPicPreview) {
                    0 -> {
                        helper.setGone(R.id.msgPicContainer, false)
                        helper.setGone(R.id.noPictureMode, true)

                        helper.bindImage(status.imageList!![0])
                    }
                    1 -> {
                        // The hint string is formatted with the literal "1" as its argument. The
                        // hint is shown and the picture container is hidden.
                        helper.setText(
                            R.id.noPictureModeHint, context.resources.getString(
                                R.string.no_pic_mode_hint, "1"
                            )
                        )
                        helper.setGone(R.id.msgPicContainer, true)
                        helper.setGone(R.id.noPictureMode, false)
                    }
                    2 -> {
                        // On Wi-Fi this behaves like mode 0. Otherwise it behaves like mode 1.
                        when (context.isWifiConnected()) {
                            true -> {
                                helper.setGone(R.id.msgPicContainer, false)
                                helper.setGone(R.id.noPictureMode, true)

                                helper.bindImage(status.imageList!![0])
                            }
                            else -> {
                                helper.setText(
                                    R.id.noPictureModeHint, context.resources.getString(
                                        R.string.no_pic_mode_hint, "1"
                                    )
                                )
                                helper.setGone(R.id.msgPicContainer, true)
                                helper.setGone(R.id.noPictureMode, false)
                            }
                        }
                    }
                }
            }
        }
        // The base class binds after the picture or hint state is settled.
        super.convert(helper, item)
    }

}
