package app.ui.listener

import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment
import app.account.data.AccountRepository
import app.user.UserRepository
import base.support.ext.util.CoroutineUtils

class SuperTopicMineImageLoader(private val activity: FragmentActivity, private val owner: SuperTopicMineFragment, private val items: List<*>, position: Int, view: View) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {

    /**
     * The tapped imageUri is sent together with the whole items list.
     */
    override fun onLongClick(sourceImageView: ImageView, imageUri: String, position: Int) {
        // The fragment that owns the status adapter
        val fragment = owner
        // Both repositories are resolved from the fragment on each tap. The `as` casts throw if get
        // returns null or another type.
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
