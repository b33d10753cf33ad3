/*
 * Copies the search keyword from fragment arguments into searchKeyword once the view is ready, and
 * reports 64 as its search type.
 */
package com.pelnerex.vepor.ui.fragment

class SearchVideoFragment : SearchBaseFragment() {

    override fun onViewReady() {
        arguments?.let {
            it.getString("FRAGMENT_TITLE", "")
            searchKeyword = it.getString("KEYWORD", "")
        }
    }

    override fun getSearchType(): Int {
        return 64
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
