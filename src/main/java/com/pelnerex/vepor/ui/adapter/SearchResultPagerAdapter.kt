/*
 * Builds the fragments behind the search result tabs, one page per entry in tabs, all searching
 * the same keyword. Each tab label is compared with a localized string resource to choose the
 * fragment class. The chosen fragment gets that label as FRAGMENT_TITLE and the keyword as KEYWORD
 * string arguments. As a FragmentPagerAdapter, it reuses fragments already added to the manager,
 * so getItem is only called for a position that has no fragment yet.
 */
package com.pelnerex.vepor.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.SearchCompositeFragment
import com.pelnerex.vepor.ui.fragment.SearchFollowPeopleFragment
import com.pelnerex.vepor.ui.fragment.SearchHotFragment
import com.pelnerex.vepor.ui.fragment.SearchPictureFragment
import com.pelnerex.vepor.ui.fragment.SearchRealTimeFragment
import com.pelnerex.vepor.ui.fragment.SearchUserFragment
import com.pelnerex.vepor.ui.fragment.SearchVideoFragment

class SearchResultPagerAdapter(fm: FragmentManager, private val tabs: List<String>, private val keyword: String) :
    FragmentPagerAdapter(fm) {
  override fun getCount(): Int {
    return tabs.size
  }

  override fun getItem(position: Int): Fragment {
    // The tab text doubles as the key. For example, a tab equal to the hot string yields
    // SearchHotFragment with FRAGMENT_TITLE set to that same text.
    return when (tabs[position]) {
      ViewUtils.getString(R.string.composite) -> SearchCompositeFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.composite))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.real_time) -> SearchRealTimeFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.real_time))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.hot) -> SearchHotFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.hot))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.user_tab) -> SearchUserFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.user_tab))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.followed_person) -> SearchFollowPeopleFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.followed_person))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.picture) -> SearchPictureFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.picture))
          putString("KEYWORD", keyword)
        }
      }
      ViewUtils.getString(R.string.video_tab) -> SearchVideoFragment().apply {
        arguments = Bundle().apply {
          putString("FRAGMENT_TITLE", ViewUtils.getString(R.string.video_tab))
          putString("KEYWORD", keyword)
        }
      }
      else -> {
        // A label matching none of the seven resources throws, so callers must build tabs from
        // these same strings.
        throw Exception()
      }
    }
  }

  /**
   * Titles are the raw labels, so the tab strip and the fragment chosen in getItem always agree.
   */
  override fun getPageTitle(position: Int): CharSequence {
    return tabs[position]
  }
}
