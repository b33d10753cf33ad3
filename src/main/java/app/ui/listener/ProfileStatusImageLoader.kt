/*
 * Opens the image preview when an image in the viewer is long-pressed, handing over the pressed
 * URL and the viewer's item list. The ProfileStatusFragment itself supplies the lifecycle scope
 * that the preview runs in. It is also the Koin lookup point for the user and account
 * repositories.
 */
package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment as ProfileStatusAdapterItem
import base.support.ext.util.CoroutineUtils
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener

class ProfileStatusImageLoader(
    private val activity: FragmentActivity,
    private val adapterItem: ProfileStatusAdapterItem,
    private val data: List<*>,
    position: Int,
    view: View
) : OnTransfereeLongClickListener {
    override fun onLongClick(thumbnailImage: ImageView?, sourceImageUrl: String?, status: Int) {
        val fragment = adapterItem
        val scope = fragment.lifecycleScope
        // Throws on a null sourceImageUrl because of the non-null assertion.
        ViewUtils.showImagePreview(
            scope,
            activity,
            sourceImageUrl!!,
            data,
            CoroutineUtils.getKoin(adapterItem).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(adapterItem).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
