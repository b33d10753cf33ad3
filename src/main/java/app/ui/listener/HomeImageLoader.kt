/*
 * Opens the image preview when an image in the viewer is long-pressed. It passes the pressed image
 * URL and the list the viewer was built from. The preview runs in the owning fragment's lifecycle
 * scope and gets user and account repositories from that fragment's Koin.
 */
package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.fragment.HomeStatusAdapterItem
import base.support.ext.util.CoroutineUtils
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener

class HomeImageLoader(
    private val activity: FragmentActivity,
    private val adapterItem: HomeStatusAdapterItem,
    private val data: List<*>,
    position: Int,
    view: View
) : OnTransfereeLongClickListener {
    override fun onLongClick(thumbnailImage: ImageView?, sourceImageUrl: String?, status: Int) {
        val fragment = adapterItem.owner.fragment
        val scope = fragment.lifecycleScope
        // sourceImageUrl is asserted non-null, so a long press that reports no source URL throws.
        ViewUtils.showImagePreview(
            scope,
            activity,
            sourceImageUrl!!,
            data,
            CoroutineUtils.getKoin(adapterItem.owner.fragment).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(adapterItem.owner.fragment).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
