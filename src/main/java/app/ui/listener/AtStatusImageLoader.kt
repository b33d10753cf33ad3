// Long press on a picture opened from the mention list: the picture menu with all pictures of the status.
package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.fragment.AtStatusFragment
import base.support.ext.util.CoroutineUtils
import com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener

/**
 * Long-press listener for the picture viewer; position and view are constructor parameters only
 * and are not kept.
 */
class AtStatusImageLoader(
    private val activity: FragmentActivity,
    private val fragment: AtStatusFragment,
    private val data: List<*>,
    position: Int,
    view: View
) : OnTransfereeLongClickListener {
    /**
     * The source URL must be non-null or this call throws.
     */
    override fun onLongClick(thumbnailImage: ImageView?, sourceImageUrl: String?, status: Int) {
        // Opens the picture menu in the fragment's lifecycleScope, so its work is cancelled when
        // the fragment is destroyed; the whole data list goes along, and both repositories are
        // fetched from the fragment's Koin on every press.
        ViewUtils.showImagePreview(
            fragment.lifecycleScope,
            activity,
            sourceImageUrl!!,
            data,
            CoroutineUtils.getKoin(fragment).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(fragment).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
