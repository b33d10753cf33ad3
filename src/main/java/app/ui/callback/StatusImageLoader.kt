/*
 * Long-press listener for the image viewer. It opens the image preview for the pressed uri
 * together with the whole image list. UserRepository and AccountRepository are fetched from the
 * activity's Koin container on each press.
 */
package app.ui.callback

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.widget.ImageView
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.activity.BaseStatusActivity
import base.support.ext.util.CoroutineUtils

class StatusImageLoader(
        private val activity: BaseStatusActivity,
        private val images: List<String>
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView?, imageUri: String, position: Int) {
        // Passing the activity's lifecycleScope ties any coroutine work the preview starts to the
        // activity, so it is cancelled when the activity is destroyed. The position argument is
        // not used.
        ViewUtils.showImagePreview(
            activity.lifecycleScope,
            activity,
            imageUri,
            images,
            CoroutineUtils.getKoin(activity).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(activity).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
