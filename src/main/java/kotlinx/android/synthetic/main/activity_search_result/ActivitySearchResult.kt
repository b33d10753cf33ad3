/*
 * Typed getters for the search result screen, each a new findViewById on the activity's window
 * whenever it is read; by their declared types they include a collapsing toolbar, a tab bar and a
 * ViewPager.
 */
package kotlinx.android.synthetic.main.activity_search_result

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R

// Views of layout activity_search_result reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mCancelBtn: AppCompatTextView get() = findViewById(R.id.mCancelBtn)
val Activity.mCollapsingToolbar: CollapsingToolbarLayout get() = findViewById(R.id.mCollapsingToolbar)
/**
 * A FrameLayout, so it can host views or fragments added at run time.
 */
val Activity.mContentView: FrameLayout get() = findViewById(R.id.mContentView)
val Activity.mContentViewPager: ViewPager get() = findViewById(R.id.mContentViewPager)
val Activity.mHeaderPortrait: AppCompatImageView get() = findViewById(R.id.mHeaderPortrait)
val Activity.mIconSearch: IconView get() = findViewById(R.id.mIconSearch)
/**
 * Declared as plain View, so reading it gives only base View methods without a cast.
 */
val Activity.mImmersionTopView: View get() = findViewById(R.id.mImmersionTopView)
val Activity.mResultHeader: LinearLayoutCompat get() = findViewById(R.id.mResultHeader)
val Activity.mResultHeaderImage: AppCompatImageView get() = findViewById(R.id.mResultHeaderImage)
val Activity.mSearchBoxContainer: LinearLayoutCompat get() = findViewById(R.id.mSearchBoxContainer)
/**
 * Typed as AppCompatTextView, not an edit text, so it shows text but does not take typed input
 * through this type.
 */
val Activity.mSearchResultEt: AppCompatTextView get() = findViewById(R.id.mSearchResultEt)
val Activity.mSearchResultLayout: CoordinatorLayout get() = findViewById(R.id.mSearchResultLayout)
/**
 * TabLayout's setupWithViewPager links it to mContentViewPager, after which each page title from
 * the PagerAdapter becomes a tab.
 */
val Activity.mSearchResultTabNav: TabLayout get() = findViewById(R.id.mSearchResultTabNav)
val Activity.mSearchResultToolbar: Toolbar get() = findViewById(R.id.mSearchResultToolbar)
