/*
 * Long-press listener for the sent-like screen's image viewer that opens a preview for the pressed
 * URI. It passes the fragment's lifecycle scope, the activity and the whole image list. It also
 * passes a UserRepository and an AccountRepository, looked up from the fragment's Koin container
 * on each press.
 */
package app.ui.listener

import androidx.lifecycle.lifecycleScope
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import com.pelnerex.vepor.ui.fragment.SentLikeFragment
import base.support.ext.util.CoroutineUtils

class SentLikeImageClickListener(
    val activity: FragmentActivity,
    val fragment: SentLikeFragment,
    val images: List<String>,
    i: Int,
    v: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {

    override fun onLongClick(view: ImageView?, uri: String?, i: Int) {
        ViewUtils.showImagePreview(
            fragment.lifecycleScope,
            activity,
            uri!!,
            images,
            CoroutineUtils.getKoin(fragment).get(UserRepository::class, null, null),
            CoroutineUtils.getKoin(fragment).get(AccountRepository::class, null, null)
        )
    }
}
