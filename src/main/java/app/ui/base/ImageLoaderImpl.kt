package app.ui.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import g.g.a.i
import g.g.a.r.e
import app.util.ViewUtils

class ImageLoaderImpl : g.t.d.a {
    override fun a(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // Requested at Priority.HIGH. Each call builds a new request from the context passed in.
        glideRequests.l().W(uri).Y(e().w(width, height).z(Priority.HIGH).o()).Q(imageView)
    }

    override fun b(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // Typed to GifDrawable and given i.q through K_2, unlike the plain l() request in a.
        glideRequests.j(GifDrawable::class.java).K_2(i.q).W(uri).Y(e().w(width, height).z(Priority.HIGH).o()).Q(imageView)
    }

    override fun c(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        // Same chain as d plus j(). size is passed as both arguments of w.
        glideRequests.k().W(uri).Y(e().w(size, size).j().y(drawable).e()).Q(imageView)
    }

    override fun d(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = ViewUtils.imageLoader(context)
        glideRequests.k().W(uri).Y(e().w(size, size).y(drawable).e()).Q(imageView)
    }
}
