package app.ui.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import g.g.a.i
import g.g.a.r.e

class ImageLoaderImpl : com.matisse.engine.ImageEngine {
    override fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Requested at Priority.HIGH. Each call builds a new request from the context passed in.
        glideRequests.l().W(uri).Y(e().w(width, height).z(Priority.HIGH).o()).Q(imageView)
    }

    override fun loadGifImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Typed to GifDrawable and given i.q through K_2, unlike the plain l() request in a.
        glideRequests.j(GifDrawable::class.java).K_2(i.q).W(uri).Y(e().w(width, height).z(Priority.HIGH).o()).Q(imageView)
    }

    override fun loadGifThumbnail(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        // Same chain as d plus j(). size is passed as both arguments of w.
        glideRequests.k().W(uri).Y(e().w(size, size).j().y(drawable).e()).Q(imageView)
    }

    override fun loadThumbnail(context: Context, size: Int, drawable: Drawable?, imageView: ImageView, uri: Uri?) {
        val glideRequests = g.m.a.a.l1.e.y2(context)
        glideRequests.k().W(uri).Y(e().w(size, size).y(drawable).e()).Q(imageView)
    }
}
