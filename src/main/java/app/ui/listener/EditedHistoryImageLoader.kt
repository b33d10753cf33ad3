/*
 * Long-press listener for the picture viewer of the edited history; position and view are
 * constructor parameters only.
 */
package app.ui.listener

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment

/**
 * A long press on a picture of an earlier version opens the preview with the whole list.
 */
class EditedHistoryImageLoader(
    val activity: FragmentActivity,
    val fragment: EditedHistoryFragment,
    val images: List<String>,
    i: Int,
    v: View
) : Transferee.OnTransfereeLongClickListener {

    override fun onLongClick(imageView: ImageView?, imageUri: String?, pos: Int) {
        // Runs in the fragment's lifecycleScope, gives the preview every picture in images, and
        // fetches both repositories from the fragment's Koin on each press; a null imageUri
        // throws.
        ViewUtils.showImagePreview(
            fragment.lifecycleScope,
            activity,
            imageUri!!,
            images,
            CoroutineUtils.getKoin(fragment).get(UserRepository::class, null, null),
            CoroutineUtils.getKoin(fragment).get(AccountRepository::class, null, null)
        )
    }
}
