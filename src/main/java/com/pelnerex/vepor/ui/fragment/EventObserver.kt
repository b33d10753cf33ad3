/*
 * Forwards LiveData changes to one of three HomeFragment updates, chosen by the kind code fixed at
 * construction: 0 updates toolbar scroll flags, 1 reloads the toolbar avatar and 2 refreshes the
 * home tab.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.Observer
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import app.util.ViewUtils

class EventObserver<T>(
    private val kind: Int,
    private val target: Any
) : Observer<T> {
    override fun onChanged(p: T) {
        // Any kind other than 0, 1 or 2 throws, and target must be a HomeFragment or the cast
        // fails.
        when (kind) {
            0 -> updateTabObserver(p as Boolean?, target as HomeFragment)
            1 -> updateAccountObserver(p as Boolean?, target as HomeFragment)
            2 -> updateHomeTabObserver(p as Boolean?, target as HomeFragment)
            else -> throw KotlinNullPointerException()
        }
    }

    private fun updateTabObserver(value: Boolean?, instance: HomeFragment) {
        instance.updateToolbarScrollFlags()
    }

    private fun updateAccountObserver(value: Boolean?, instance: HomeFragment) {
        val uc = GlobalApp.appContext
        // A current account with a non-null user is required here, since either missing value
        // makes the !! throw.
        val acc = GlobalApp.currentAccount!!
        val user = acc.user!!
        // The large avatar URL is loaded without animation straight into the cached toolbar avatar
        // view.
        val uadc = ViewUtils.imageLoader(instance.requireContext())
            .load(user.avatarLarge)
            .dontAnimate()
        uadc.into(instance.findViewCached(R.id.mToolbarUserAvatar) as NiceImageView)
    }

    private fun updateHomeTabObserver(value: Boolean?, instance: HomeFragment) {
        instance.refreshHomeTab()
    }
}
