/*
 * A Glide target for pictures whose size is not known in advance. Once the first bitmap arrives,
 * it sizes the image view from that bitmap's dimensions and sets a gif or long-picture label on
 * the same row. It then starts a second Glide load of the suitable URL into the view it has just
 * sized. It keeps the view holder so it can reach the row's label and container views.
 */
package app.status.provider.display

import android.graphics.Bitmap

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.getZipImageSize
import com.pelnerex.vepor.mvp.bean.Image

import app.util.getColor
import app.util.ViewUtils.getString
import app.util.ViewUtils.glideWith

class ImageResourceTarget(
    val imageView: AppCompatImageView,
    val image: Image,
    val holder: BaseViewHolder
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val imageW: Int = resource.width
        val imageH: Int = resource.height

        // getZipImageSize takes the width and height as strings. Entry 0 of the result becomes the
        // view width and entry 1 the height.
        val size: Array<Int> = arrayOf("$imageW", "$imageH").getZipImageSize()

        var label = ""
        // A URL containing "gif" anywhere gets the gif label, whatever its aspect ratio.
        if (image.largeUrl.contains("gif")) label = getString(R.string.gif_label)
        else {
            // For example, 1080x400 gives 2.7, which is above 2.5, so it gets the long label.
            // 300x1000 gives 0.3, which is below 0.38, so it also gets the long label. 1000x1000
            // gives 1.0, so it gets no label.
            val type = imageW.toFloat() / imageH
            label =
                if (type > 2.5f || type < 0.38f) getString(R.string.long_pic_label)
                else ""
        }
        holder.setText(
            R.id.picLabel,
            label
        )
        // The label is hidden exactly when neither rule picked one.
        holder.setGone(
            R.id.picLabel,
            label == ""
        )
        imageView.apply {
            layoutParams = layoutParams.apply {
                width = size[0]
                height = size[1]
            }
        }
        holder.getView<ConstraintLayout>(R.id.msgPicContainer).apply {
            setBackgroundColor(getColor(R.attr.colorSurface))
        }
        imageView.apply {
            this.setBackgroundColor(imageView.getColor(R.attr.colorOutline))
            // The second load resizes to the Image bean's width and height, not to the measured
            // size set on the layout params above.
            glideWith(this.context)
                .asBitmap()
                .override(image.width, image.height)
                .centerCrop()
                .load(image.suitableUrl)
                .into(this)
        }
    }
}
