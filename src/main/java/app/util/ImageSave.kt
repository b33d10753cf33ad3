// Saving a shown image into the device's pictures, as the image viewers' long press offers it.
package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the image at [url] and stores it as a PNG in the picture folder of the settings, then
 * tells the user whether that worked.
 */
fun Context.saveImage(url: String) {
    // The start toast shows before the load, so the user sees it even when the load then fails.
    ToastUtils.show(R.string.save_pic_begin_tips)
    // The application context keeps the load and the later write from holding the calling screen.
    // Glide then ties the request to the app, so leaving the screen does not cancel it.
    val context = applicationContext
    Glide.with(context).asBitmap().load(url)
        .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            // There is nothing to release: the bitmap is only used inside onResourceReady.
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ToastUtils.show(R.string.save_pic_failed_tips)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The write runs on the IO dispatcher, and the result toast back on the main
                // thread.
                MainScope().launch {
                    val uri = withContext(Dispatchers.IO) { storeImage(context, url, resource) }
                    ToastUtils.show(if (uri != null) R.string.save_ad_successed else R.string.save_pic_failed_tips)
                }
            }
        })
}

/** Writes [bitmap] under the name of [url]'s last path segment; null when it could not be written. */
private fun storeImage(context: Context, url: String, bitmap: Bitmap): Uri? = try {
    // Example: ".../pics/b.jpg?w=2" gives "b.jpg". The name keeps its own extension even though
    // the data is PNG.
    val displayName = url.substringAfterLast("/").substringBefore("?")
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.TITLE, displayName)
        // The folder comes from the settings' pictureSavePath, read at save time.
        put(MediaStore.Images.Media.RELATIVE_PATH, GlobalApp.appSetting.pictureSavePath)
    }
    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
        context.contentResolver.openOutputStream(uri).use {
            // PNG is lossless, so the quality 90 has no effect. A null stream or a failed compress
            // gives null.
            if (it != null && bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)) uri else null
        }
    }
} catch (e: Exception) {
    // Any failure in naming, inserting or writing ends as null, which shows the failure toast.
    e.printStackTrace()
    null
}
