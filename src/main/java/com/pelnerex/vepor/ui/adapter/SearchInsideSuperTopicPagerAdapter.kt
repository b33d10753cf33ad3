/*
 * Supplies the pages of a tab pager inside a super topic search, one page per channel in the list.
 * getItem picks the fragment class by matching the channel's name against localized tab strings,
 * then passes the whole Channel as a parcelable under one argument key. Page titles come from the
 * same names.
 */
package com.pelnerex.vepor.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.net.response.cardlist.Channel
import com.pelnerex.vepor.ui.fragment.SearchTabCompositeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabRealtimeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabUserInsideSuperTopicFragment

class SearchInsideSuperTopicPagerAdapter(fm: FragmentManager, private val channels: List<Channel>) :
    FragmentStatePagerAdapter(fm) {
  override fun getCount(): Int {
    return channels.size
  }

  override fun getItem(position: Int): Fragment {
    val channel = channels[position]
    // Names are compared with string resources when the page is built, so a channel name that
    // differs from the current locale's text falls through to the else branch.
    return when (channels.map { it.name }[position]) {
      ViewUtils.getString(R.string.composite) -> SearchTabCompositeInsideSuperTopicFragment().apply {
        arguments = Bundle().apply {
          putParcelable("SUPER_TOPIC_CHANNEL", channel)
        }
      }
      ViewUtils.getString(R.string.user_tab) -> SearchTabUserInsideSuperTopicFragment().apply {
        arguments = Bundle().apply {
          putParcelable("SUPER_TOPIC_CHANNEL", channel)
        }
      }
      ViewUtils.getString(R.string.real_time) -> SearchTabRealtimeInsideSuperTopicFragment().apply {
        arguments = Bundle().apply {
          putParcelable("SUPER_TOPIC_CHANNEL", channel)
        }
      }
      else -> {
        // Any channel name other than the three known tabs throws here, so the channel list may
        // only hold those names.
        throw Exception()
      }
    }
  }

  override fun getPageTitle(position: Int): CharSequence {
    // Titles use the same name that chose the fragment, so a tab label always matches its page.
    return channels.map { it.name }[position]
  }

  // Returning POSITION_NONE makes notifyDataSetChanged() recreate every page
  override fun getItemPosition(obj: Any): Int {
    return POSITION_NONE
  }
}
