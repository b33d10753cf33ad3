/*
 * Receives a chat image bitmap from Glide, sizes the image view from the bitmap's aspect ratio,
 * then loads a rounded-corner drawable of that bitmap into the view. The layout size is set before
 * the second load, and that load is overridden to the same width and height, so both agree.
 */
package app.adapter.helper

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.ChatMessageAdapter
import app.util.ViewUtils

/**
 * Int.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap arrives unscaled and the
 * ratio reflects the source image.
 */
class ChatImageTarget(val adapter: ChatMessageAdapter, val imageView: AppCompatImageView) :
    CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val (originWidth, originHeight) = arrayOf(
            resource.width.toFloat(), resource.height.toFloat()
        )
        val ratio = originWidth / originHeight
        var itemWidth: Float
        var itemHeight: Float
        // Size the image view from the bitmap's aspect ratio
        when {
            // Wide images take 70% of the screen width less 10dp, with the height scaled to match
            // but never below 250.
            ratio > 1.2f -> {
                itemWidth = (ViewUtils.getScreenWidth(GlobalApp.appContext) * 0.7).toFloat() - ViewUtils.dpToPx(10f)
                itemHeight = itemWidth / originWidth * originHeight
                itemHeight = if (itemHeight <= 250f) 250f else itemHeight
            }
            // Mid ratios use a fixed 450px width: a 900x1200 bitmap (ratio 0.75) gets height 450 /
            // 900 * 1200 = 600.
            ratio > 0.38f -> {
                itemWidth = 450f
                itemHeight = itemWidth / originWidth * originHeight
            }
            else -> {
                // Ratios of 0.38 or less, which are very tall images, get a fixed 450x600 box
                // whatever their size.
                itemWidth = 450f
                itemHeight = 600f
            }
        }
        val (width, height) = arrayOf(itemWidth.toInt(), itemHeight.toInt())
        imageView.layoutParams = imageView.layoutParams.apply {
            this.width = width
            this.height = height
        }
        val round: RoundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(adapter.context.resources, resource)
        round.cornerRadius = ViewUtils.dpToPx(8f)
        ViewUtils.imageLoader(adapter.context).asDrawable()
            .load(round)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(imageView, R.attr.colorWindowBackground)))
            .override(width, height)
            .into(imageView)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
