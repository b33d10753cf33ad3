/*
 * Gives a FragmentPagerAdapter one fragment per channel, picking the fragment class from the
 * channel id. Page count and page titles come from the same channelList, so each page's position,
 * fragment and title stay aligned. Every fragment gets the container id under the argument key
 * "CONTAINER_ID".
 */
package com.pelnerex.vepor.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pelnerex.vepor.net.response.cardlist.Channel
import com.pelnerex.vepor.ui.fragment.SuperTopicTabEssenceFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabFeedFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabVideoFragment

class SuperTopicPagerAdapter(
    fm: FragmentManager,
    private val channelList: List<Channel>,
    private val mContainerId: String
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return channelList.size
    }

    override fun getItem(position: Int): Fragment {
        // The id "feed" maps to the feed tab, "soul" to the essence tab and "video" to the video
        // tab; any other id throws a plain Exception when that page is first created.
        return when (channelList[position].id) {
            "feed" -> {
                SuperTopicTabFeedFragment().apply {
                    arguments = Bundle().apply { putString("CONTAINER_ID", mContainerId) }
                }
            }
            "soul" -> {
                SuperTopicTabEssenceFragment().apply {
                    arguments = Bundle().apply { putString("CONTAINER_ID", mContainerId) }
                }
            }
            "video" -> {
                SuperTopicTabVideoFragment().apply {
                    arguments = Bundle().apply { putString("CONTAINER_ID", mContainerId) }
                }
            }
            else -> throw Exception()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Maps the whole list on each call just to read one name; the result equals
        // channelList[position].name.
        return channelList.map { it.name }[position]
    }
}
