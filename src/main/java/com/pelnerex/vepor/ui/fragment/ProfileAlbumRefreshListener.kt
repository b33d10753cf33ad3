/*
 * Reloads the album on the fragment's lifecycle scope when the user pulls to refresh. Paging is
 * turned off first so a load-more cannot run alongside the reload; with no profileTab, nothing is
 * requested.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch

class ProfileAlbumRefreshListener (private val fragment: ProfileAlbumFragment): SwipeRefreshLayout.OnRefreshListener
{
    override fun onRefresh()
    {
        this.fragment.lifecycleScope.launch {
            fragment.mProfileAlbumAdapter.loadMoreModule.isEnableLoadMore = false

            fragment.profileTab?.let {
                this@ProfileAlbumRefreshListener.fragment.presenter.refreshProfileAlbum(
                    isInit = false,
                    tag    = fragment.profileTab!!.userId.toString()
                )
            }
        }
    }
}
