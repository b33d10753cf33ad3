package app.ui.listener

import android.widget.ImageView

/**
 * Shared loader whose callback does nothing, leaving the image view as is.
 */
object NoOpImageLoader : g.o.a.c.n.a {
    override fun a(imageView: ImageView?, params: String?, position: Int) {
    }
}
