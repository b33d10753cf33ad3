/*
 * Opens the image action menu for the long-pressed image URI in the given activity, ignoring the
 * view and index it receives.
 */
package com.pelnerex.vepor.ui.fragment

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee

class ImageLongClickListener(private val activity: FragmentActivity): Transferee.OnTransfereeLongClickListener
{
    override fun onLongClick(view: ImageView?, imageUri: String, index: Int)
    {
        ViewUtils.showImageActions(activity, imageUri)
    }
}
