package com.pelnerex.vepor.base

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import androidx.lifecycle.lifecycleScope
import base.support.ext.util.CoroutineUtils
import com.hitomi.tilibrary.transfer.Transferee

// Image callback that opens the picture menu for the image uri with the fragment's scope and injected repositories.
internal class ImageDownloadCallback(
    private val activity : FragmentActivity,
    private val sheet : StatusActionSheet,
    private val list : List<Any> )
            : Transferee.OnTransfereeLongClickListener {
    
    override fun onLongClick(
        img : ImageView?,
        imageUrl : String,
        position : Int) {
        
        // Both repositories are looked up from the fragment on every call. img and position are
        // not used, and list goes to the menu as given.
        ViewUtils.showImagePreview(
            sheet.fragment.lifecycleScope,
            activity,
            imageUrl,
            list,
            CoroutineUtils.getKoin(sheet.fragment).get<UserRepository>(UserRepository::class, null, null),
            CoroutineUtils.getKoin(sheet.fragment).get<AccountRepository>(AccountRepository::class, null, null)
        )
    }
}
