package app.ui.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions

class ImageLoaderImpl : g.t.d.a {
    override fun a(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Requested at Priority.HIGH. Each call builds a new request from the context passed in.
        glideRequests.asDrawable().load(uri).apply(RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView)
    }

    override fun b(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Requested as a GIF, unlike the plain asDrawable() request in a.
        glideRequests.asGif().load(uri).apply(RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView)
    }

    override fun c(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Same chain as d plus dontAnimate(). size is passed as both arguments of override.
        glideRequests.asBitmap().load(uri).apply(RequestOptions().override(size, size).dontAnimate().placeholder(drawable).centerCrop()).into(imageView)
    }

    override fun d(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        glideRequests.asBitmap().load(uri).apply(RequestOptions().override(size, size).placeholder(drawable).centerCrop()).into(imageView)
    }
}
