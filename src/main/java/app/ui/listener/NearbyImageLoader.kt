/*
 * Long-press handler for images in the viewer opened from the nearby-status fragment. It passes
 * the pressed image's params and the whole image list to ViewUtils.previewImage. The call runs in
 * the fragment's lifecycle scope, so it is tied to that fragment's lifecycle. AccountRepository
 * and UserRepository are fetched from Koin on each press.
 */
package app.ui.listener

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment as NearbyStatusPopup
import org.koin.android.ext.android.getKoin

class NearbyImageLoader constructor(
        val activity: FragmentActivity,
        val popup: NearbyStatusPopup,
        val list: List<String>,
        current: Int,
        view: View?) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView?, params: String, position: Int) {
        popup.let {
            ViewUtils.previewImage(
                    it.lifecycleScope,
                    activity,
                    params,
                    list,
                    it.getKoin().get<AccountRepository>(),
                    it.getKoin().get<UserRepository>())
        }
    }
}
