/*
 * Exposes the profile screen's views as typed Activity properties, each found by id with
 * findViewById whenever it is read. By their declared types, the views include a ViewPager and a
 * TabLayout, together with an AppBarLayout, a CollapsingToolbarLayout and a CoordinatorLayout.
 * Because nothing is cached, code that touches many of these views in one pass may keep them in
 * locals.
 */
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R

// Views of layout activity_profile reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
/**
 * A ViewPager fed by a PagerAdapter; mProfileTabNav can mirror its pages through
 * setupWithViewPager.
 */
val Activity.mContentViewPager: ViewPager get() = findViewById(R.id.mContentViewPager)
val Activity.mFansArea: LinearLayoutCompat get() = findViewById(R.id.mFansArea)
val Activity.mFansCount: AppCompatTextView get() = findViewById(R.id.mFansCount)
val Activity.mFansText: AppCompatTextView get() = findViewById(R.id.mFansText)
val Activity.mFilterState: AppCompatTextView get() = findViewById(R.id.mFilterState)
val Activity.mFilterStateArea: LinearLayoutCompat get() = findViewById(R.id.mFilterStateArea)
val Activity.mFocusCount: AppCompatTextView get() = findViewById(R.id.mFocusCount)
val Activity.mFocusText: AppCompatTextView get() = findViewById(R.id.mFocusText)
val Activity.mFollowState: AppCompatTextView get() = findViewById(R.id.mFollowState)
/**
 * Typed as a LinearLayoutCompat, not a button, so clicks arrive through setOnClickListener on the
 * layout itself.
 */
val Activity.mFollowStateBtn: LinearLayoutCompat get() = findViewById(R.id.mFollowStateBtn)
val Activity.mFollowersArea: LinearLayoutCompat get() = findViewById(R.id.mFollowersArea)
val Activity.mIconFlag: IconView get() = findViewById(R.id.mIconFlag)
val Activity.mIconFollow: IconView get() = findViewById(R.id.mIconFollow)
val Activity.mIpLocationArea: LinearLayoutCompat get() = findViewById(R.id.mIpLocationArea)
val Activity.mIpLocationDesc: AppCompatTextView get() = findViewById(R.id.mIpLocationDesc)
val Activity.mIpLocationText: AppCompatTextView get() = findViewById(R.id.mIpLocationText)
val Activity.mLoadingScope: FrameLayout get() = findViewById(R.id.mLoadingScope)
val Activity.mMessageBtn: AppCompatTextView get() = findViewById(R.id.mMessageBtn)
val Activity.mMoreIcon: IconView get() = findViewById(R.id.mMoreIcon)
/**
 * Offset listeners on this AppBarLayout get values from 0 when it is expanded down to
 * -totalScrollRange when it is collapsed. With a range of 300, an offset of -150 means half
 * collapsed, a fraction of 150 / 300 = 0.5.
 */
val Activity.mProfileAppBar: AppBarLayout get() = findViewById(R.id.mProfileAppBar)
val Activity.mProfileHeaderImage: AppCompatImageView get() = findViewById(R.id.mProfileHeaderImage)
val Activity.mProfileLayout: CoordinatorLayout get() = findViewById(R.id.mProfileLayout)
val Activity.mProfileTabNav: TabLayout get() = findViewById(R.id.mProfileTabNav)
val Activity.mProfileToolbar: Toolbar get() = findViewById(R.id.mProfileToolbar)
val Activity.mToolbarAvatar: AppCompatImageView get() = findViewById(R.id.mToolbarAvatar)
/**
 * CollapsingToolbarLayout only collapses when it is a direct child of an AppBarLayout such as
 * mProfileAppBar.
 */
val Activity.mToolbarLayout: CollapsingToolbarLayout get() = findViewById(R.id.mToolbarLayout)
val Activity.mToolbarUserName: AppCompatTextView get() = findViewById(R.id.mToolbarUserName)
/**
 * NiceImageView comes from the common library, unlike the AppCompatImageView getters beside it.
 */
val Activity.mUserAvatar: NiceImageView get() = findViewById(R.id.mUserAvatar)
val Activity.mUserGender: IconView get() = findViewById(R.id.mUserGender)
val Activity.mUserName: AppCompatTextView get() = findViewById(R.id.mUserName)
val Activity.mVerifiedReason: AppCompatTextView get() = findViewById(R.id.mVerifiedReason)
val Activity.mVerifiedReasonContainer: LinearLayoutCompat get() = findViewById(R.id.mVerifiedReasonContainer)
/**
 * An AppCompatImageView, so its image is set with setImageResource or setImageDrawable.
 */
val Activity.mVerifiedType: AppCompatImageView get() = findViewById(R.id.mVerifiedType)
val Activity.mVerifyText: AppCompatTextView get() = findViewById(R.id.mVerifyText)
/**
 * This getter and the two below return plain Views, so only base View calls such as setVisibility
 * work without a cast.
 */
val Activity.mVerticalDivider: View get() = findViewById(R.id.mVerticalDivider)
val Activity.mVerticalDivider2: View get() = findViewById(R.id.mVerticalDivider2)
val Activity.mVerticalDivider3: View get() = findViewById(R.id.mVerticalDivider3)
