package app.ui.callback

import android.widget.ImageView
import g.o.a.c.n.a

/**
 * Stateless loader that ignores every request and leaves the ImageView untouched.
 */
object EmptyImageLoader:a {
    override fun a(view: ImageView?, url: String?, index: Int) {

    }
}
