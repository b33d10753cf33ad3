/*
 * Implements ImageEngine by sending each load to the Glide requests that ViewUtils.imageLoader
 * returns for the given context. Full images are scaled fit-center to the requested width and
 * height at high priority. Thumbnails are decoded as bitmaps and center-cropped to a size-by-size
 * square, with the given drawable shown until the load finishes.
 */
package app.ui.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import app.util.ViewUtils

class ImageLoaderImpl : com.matisse.engine.ImageEngine {
    /**
     * override makes Glide decode at these pixel sizes instead of the size of the target view.
     */
    override fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        glideRequests.asDrawable().load(uri).apply(RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView)
    }

    override fun loadGifImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // Requested as a GIF, unlike the plain asDrawable() request in loadImage.
        glideRequests.asGif().load(uri).apply(RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView)
    }

    /**
     * asBitmap decodes a single still image, so a GIF shown here never plays, even apart from
     * dontAnimate.
     */
    override fun loadGifThumbnail(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // Same chain as loadThumbnail plus dontAnimate(). size is passed as both arguments of override.
        glideRequests.asBitmap().load(uri).apply(RequestOptions().override(size, size).dontAnimate().placeholder(drawable).centerCrop()).into(imageView)
    }

    override fun loadThumbnail(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // A null drawable simply means no placeholder is set.
        glideRequests.asBitmap().load(uri).apply(RequestOptions().override(size, size).placeholder(drawable).centerCrop()).into(imageView)
    }
}
