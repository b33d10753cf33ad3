package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment
import app.account.data.AccountRepository
import app.user.UserRepository
import base.support.ext.util.CoroutineUtils

class SearchTopicImageLoader(private val activity: FragmentActivity, private val owner: SearchTabInsideSuperTopicFragment, private val items: List<*>, position: Int, view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {

    /**
     * The full items list is handed on with the tapped imageUri, not just the single image.
     */
    override fun onLongClick(
        sourceImageView: ImageView,
        imageUri: String,
        position: Int
    ) {
        // The fragment that owns the status adapter
        val fragment = owner
        // Both repositories are looked up through CoroutineUtils.getKoin(fragment).get on every tap. Each `as` cast
        // throws if get returns another type or null.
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
