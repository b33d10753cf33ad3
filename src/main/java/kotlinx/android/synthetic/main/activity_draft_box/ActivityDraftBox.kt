/*
 * Typed getters for the draft box layout, each resolved by id against the activity's current
 * window on every read.
 */
package kotlinx.android.synthetic.main.activity_draft_box

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.R

// Views of layout activity_draft_box reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mContentViewPager: ViewPager get() = findViewById(R.id.mContentViewPager)
/**
 * Declared as plain View, so only base View calls such as setVisibility are available without a
 * cast.
 */
val Activity.mDraftHiddenView: View get() = findViewById(R.id.mDraftHiddenView)
/**
 * SlidingTabLayout comes from the common library rather than Material, so TabLayout methods do not
 * apply to it.
 */
val Activity.mDraftTab: SlidingTabLayout get() = findViewById(R.id.mDraftTab)
val Activity.mDraftToolbarTitle: AppCompatTextView get() = findViewById(R.id.mDraftToolbarTitle)
val Activity.mTabAppBarLayout: AppBarLayout get() = findViewById(R.id.mTabAppBarLayout)
val Activity.mTabLayout: CoordinatorLayout get() = findViewById(R.id.mTabLayout)
