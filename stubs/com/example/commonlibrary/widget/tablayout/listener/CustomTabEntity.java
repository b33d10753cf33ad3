// Stand-in for CustomTabEntity of the app's commonlibrary module (not in the tree): a tab's title
// and its icons (icon-font glyph string resources) when selected and not.
package com.example.commonlibrary.widget.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
