package com.pelnerex.vepor.base

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee

// Image callback that opens the picture menu for the image uri in the host activity.
internal class ImageClickCallback(
    private val kind : Int,
    private val activity : FragmentActivity )
            : Transferee.OnTransfereeLongClickListener {
    
    override fun onLongClick(
        img : ImageView?,
        imageUrl : String,
        position : Int) {
        
        // Kinds 0 to 2 behave the same and use only imageUrl. Any other kind throws.
        when (kind) {
            0, 1, 2 -> {
                ViewUtils.showImageMenu(activity, imageUrl)
            }
            else -> throw NullPointerException()
        }
    }
}
