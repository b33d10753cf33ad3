/*
 * Glide hands the loaded bitmap here. Its width and height, as strings, go through
 * getZipImageSize, whose first two results become the view's layout width and height before the
 * bitmap is set, so it first appears at that size.
 */
package app.status.provider.display

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelnerex.vepor.ext.statusext.getZipImageSize

// Sizes the image view from the loaded bitmap before showing it
class BitmapSizeTarget(val imageView: AppCompatImageView) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val list = arrayOf("${resource.width}", "${resource.height}").getZipImageSize()
        imageView.updateLayoutParams {
            width = list[0]
            height = list[1]
        }
        imageView.setImageBitmap(resource)
    }
}
