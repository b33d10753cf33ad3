/*
 * Turns a long press in the image viewer into ViewUtils.previewImage's picture menu. The menu runs
 * in the fragment's lifecycle scope, so work it starts is cancelled when the fragment is
 * destroyed.
 */
package app.ui.listener

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.android.ext.android.getKoin

/**
 * Long press on a picture of the viewer opened from a search list (SearchCardListFragment,
 * SearchProfileStatusFragment): the picture's actions, with the whole list of the status's pictures.
 */
class SearchCardListImageLoader(
    private val activity: FragmentActivity,
    private val fragment: Fragment,
    private val images: List<String>,
    position: Int,
    view: View
) : Transferee.OnTransfereeLongClickListener {

    /**
     * imageUri is the pressed picture, and images is the whole list given at construction. Both
     * repositories are fetched from Koin at each press rather than held by the listener.
     */
    override fun onLongClick(imageView: ImageView?, imageUri: String, pos: Int) {
        ViewUtils.previewImage(
            fragment.lifecycleScope,
            activity,
            imageUri,
            images,
            fragment.getKoin().get<AccountRepository>(),
            fragment.getKoin().get<UserRepository>()
        )
    }
}
