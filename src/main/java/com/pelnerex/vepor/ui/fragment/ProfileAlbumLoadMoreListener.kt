/*
 * Appends the next album page when the adapter's load-more module asks for one. Pull-to-refresh is
 * switched off while the request runs and back on in finally, through the nullable view, since the
 * fragment's view may be gone by then. A missing profileTab or any exception marks the load as
 * failed. New items go to the adapter and their non-blank big picture URLs to the end of
 * imageUrls, keeping both in the same order, and hasMore then chooses between loadMoreComplete and
 * loadMoreEnd.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import kotlinx.coroutines.launch

class ProfileAlbumLoadMoreListener(private val fragment: ProfileAlbumFragment): OnLoadMoreListener
{
    override fun onLoadMore()
    {
        this.fragment.lifecycleScope.launch {
            try
            {
                fragment.requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled =
                    false

                if (fragment.profileTab == null)
                    fragment.mProfileAlbumAdapter.loadMoreModule.loadMoreFail()
                else
                {
                    val entities = fragment.presenter.fetchProfileAlbum(
                        isInit = true,
                        tag    = fragment.profileTab!!.userId.toString())

                    fragment.mProfileAlbumAdapter.addData(entities.list)
                    // The index equals the current size, so this is a plain append.
                    fragment.imageUrls.addAll(
                        fragment.imageUrls.size,
                        entities.list.map { it.albumPic?.getPicBig() ?: "" }.filter { it.isNotBlank() })


                    if (entities.hasMore)
                        fragment.mProfileAlbumAdapter.loadMoreModule.loadMoreComplete()
                    else
                        fragment.mProfileAlbumAdapter.loadMoreModule.loadMoreEnd()


                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                fragment.mProfileAlbumAdapter.loadMoreModule.loadMoreFail()
            }
            finally
            {
                fragment.view?.findViewById<VpSwipeRefreshLayout?>(R.id.mCommonTabRefresh)?.isEnabled = true
            }
        }
    }
}
