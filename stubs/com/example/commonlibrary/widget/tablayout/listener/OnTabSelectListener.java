// Stand-in for OnTabSelectListener of the app's commonlibrary module (not in the tree). The tab is
// null for tab layouts made from titles only.
package com.example.commonlibrary.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position, CustomTabEntity tab);

    void onTabReselect(int position, CustomTabEntity tab);
}
