package app.permission

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import g.m.a.a.l1.e
import g.o.a.c.n

class ImageLoadListener(val activity: FragmentActivity) :
    n.a {

    /**
     * The view and the index are ignored; only the URI is passed on.
     */
    override fun a(view: ImageView?, imageUri: String, i: Int) {
        e.Y(activity, imageUri)
    }
}
