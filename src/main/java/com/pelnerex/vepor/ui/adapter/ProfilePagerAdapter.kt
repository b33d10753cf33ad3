/*
 * Builds one fragment page per profile tab from the server response. The tab's type string picks
 * the fragment class. Each fragment gets a parcelable under "PROFILE_TAB" holding the tab title,
 * isSelf, uid and isFollowed. Page count, pages and titles all index the same tabs list, so a
 * position means the same tab in every method.
 */
package com.pelnerex.vepor.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pelnerex.vepor.mvp.bean.ProfileTab
import com.pelnerex.vepor.net.response.ResponseProfile
import com.pelnerex.vepor.ui.fragment.ProfileAlbumFragment
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment

class ProfilePagerAdapter(
        fm: FragmentManager,
        val isSelf: Boolean,
        val uid: Long,
        val tabs: List<ResponseProfile.Tab>,
        val isFollowed: Boolean
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return tabs.size
    }



    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        val title = tab.title

        val type = tab.tabType

        // "weibo" and "cardlist" also pass the tab's containerId, and "album" does not. Any other
        // type string throws, so a single unknown tab breaks the pager when that page is created.
        return when (type) {

            "weibo" -> {
                ProfileStatusFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("PROFILE_TAB", ProfileTab(title,isSelf,uid,isFollowed,tab.containerId))
                    }
                }
            }
            "album" -> {
                ProfileAlbumFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("PROFILE_TAB", ProfileTab(title,isSelf,uid,isFollowed))
                    }
                }
            }
            "cardlist" -> {
                ProfileCardFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("PROFILE_TAB", ProfileTab(title,isSelf,uid,isFollowed,tab.containerId))
                    }
                }
            }
            else ->{
                throw Exception()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // This maps every title and then indexes the result, so it gives the same value as
        // tabs[position].title. A position outside the list throws.
        return tabs.map { it.title }[position]
    }

}
