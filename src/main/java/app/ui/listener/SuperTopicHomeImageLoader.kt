package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment
import app.account.data.AccountRepository
import app.user.UserRepository
import base.support.ext.util.CoroutineUtils

class SuperTopicHomeImageLoader(
    private val activity: FragmentActivity,
    private val owner: SuperTopicHomeFragment,
    private val items: List<*>,
    position: Int,
    view: View
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {

    /**
     * The full items list travels with the tapped imageUri, so ViewUtils.showImagePreview receives the whole set.
     */
    override fun onLongClick(sourceImageView: ImageView, imageUri: String, position: Int) {
        // The fragment that owns the status adapter
        val fragment = owner
        // UserRepository and AccountRepository are resolved again on each call. The `as` casts
        // throw if get yields null or a different type.
        ViewUtils.showImagePreview(
            fragment.lifecycleScope,
            activity,
            imageUri,
            items,
            CoroutineUtils.getKoin(fragment).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(fragment).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
