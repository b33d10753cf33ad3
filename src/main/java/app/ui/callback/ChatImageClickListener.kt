/*
 * Opens an image preview when an image in a Transferee viewer is long-pressed. It passes the
 * pressed URI, the full URI list given to the constructor and the activity's lifecycleScope to
 * ViewUtils.showImagePreview.
 */
package app.ui.callback

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.widget.ImageView
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import base.support.ext.util.CoroutineUtils

class ChatImageClickListener(private val activity: ChatUserActivity,
                             private val imageUris: List<String>) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    /**
     * Both repositories are resolved from the Koin container on every long press, with no
     * qualifier or parameters; view and position are unused.
     */
    override fun onLongClick(view: ImageView, imageUri: String, position: Int) {
        //点击图片
        ViewUtils.showImagePreview(
            activity.lifecycleScope, activity,
            imageUri, imageUris,
            CoroutineUtils.getKoin(activity).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(activity).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
