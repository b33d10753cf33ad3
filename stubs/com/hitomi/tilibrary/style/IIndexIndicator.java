// Stand-in for Transferee's IIndexIndicator (com.hitomi.tilibrary, not served): shows which page
// of the viewer is on screen.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public interface IIndexIndicator {
    void attach(FrameLayout parent, ViewPager2 pager);
}
