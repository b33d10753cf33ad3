package com.pelnerex.vepor.base

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import g.m.a.a.l1.e
import com.hitomi.tilibrary.transfer.Transferee

// Image callback that passes the image uri to e.Y with the host activity.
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
                e.Y(activity, imageUrl)
            }
            else -> throw NullPointerException()
        }
    }
}
