/*
 * On a long press in the Transferee viewer, passes the image's URI and the held activity to
 * showImageActions; the view and the index are ignored.
 */
package app.permission

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.hitomi.tilibrary.transfer.Transferee

class ImageLoadListener(val activity: FragmentActivity) :
    Transferee.OnTransfereeLongClickListener {

    override fun onLongClick(view: ImageView?, imageUri: String, i: Int) {
        showImageActions(activity, imageUri)
    }
}
