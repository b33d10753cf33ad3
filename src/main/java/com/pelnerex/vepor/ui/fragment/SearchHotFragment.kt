/*
 * Search results fragment for search type 60, reading its keyword from the KEYWORD argument, or an
 * empty string when absent.
 */
package com.pelnerex.vepor.ui.fragment

class SearchHotFragment : SearchBaseFragment() {

  override fun getSearchType(): Int {
    return 60
  }

  override fun onViewReady() {
    if (arguments != null) {
      val extras = requireArguments()
      extras.getString("FRAGMENT_TITLE", "")
      searchKeyword = extras.getString("KEYWORD", "")
    }
  }
}
