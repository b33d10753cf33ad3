package app.ui.callback

import android.widget.ImageView
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ui.activity.StatusDetailActivity.StatusAdapterItem
import base.support.ext.util.CoroutineUtils

class StatusImageLoader(
        private val adapterItem: StatusAdapterItem,
        private val images: List<String>
) : com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener {
    /**
     * imageView and position are not used. The tapped uri goes with the full image list, and both
     * repositories are resolved from the owner on every tap.
     */
    override fun onLongClick(imageView: ImageView?, imageUri: String, position: Int) {
        g.m.a.a.l1.e.Z(
            p0.a.a.b.a.v(adapterItem.owner),
            adapterItem.owner,
            imageUri,
            images,
            CoroutineUtils.getKoin(adapterItem.owner).get(UserRepository::class, null, null) as UserRepository,
            CoroutineUtils.getKoin(adapterItem.owner).get(AccountRepository::class, null, null) as AccountRepository
        )
    }
}
