/*
 * Builds the pages of a status detail pager. It picks a repost, comment or like fragment from each
 * tab title and gives every fragment the same status.
 */
package com.pelnerex.vepor.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.pelnerex.vepor.ui.fragment.StatusLikeFragment
import com.pelnerex.vepor.ui.fragment.StatusRepostFragment

/**
 * The pager adapter, which provides the page to the view pager widget.
 */
class StatusDetailPagerAdapter(fragmentActivity: FragmentActivity, val tabs: List<String>, private val status: Status) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)
        val fragment: Fragment
        // Titles are matched by substring in this order, so a title holding both "转发" and "评论"
        // yields the repost page; a title matching none throws RuntimeException.
        when {
            tabs[position].contains("转发") -> {
                fragment = StatusRepostFragment()
            }
            tabs[position].contains("评论") -> {
                fragment = StatusCommentFragment()
            }
            tabs[position].contains("赞") -> {
                fragment = StatusLikeFragment()
            }
            else -> {
                throw RuntimeException()
            }
        }

        fragment.arguments =
            Bundle().apply {
                // The fragments read the status under the key "DETAIL_STATUS".
                putParcelable("DETAIL_STATUS", status)
            }
        return fragment
    }

    override fun getItemCount(): Int = tabs.size
}
