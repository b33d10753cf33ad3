/*
 * Resolves the views of a repost composer layout straight from an Activity. Every property calls
 * Activity.findViewById with a fixed R.id, so each read searches the window's whole view
 * hierarchy. The lookups only succeed once a layout with these ids is part of the activity
 * content. Nothing is stored, so keeping a returned view is up to the caller.
 */
package kotlinx.android.synthetic.main.dialog_repost_status

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.rickedittext.RichEditText

// Views of layout dialog_repost_status reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mAddLinkBtn: IconView get() = findViewById(R.id.mAddLinkBtn)
val Activity.mAtBtn: IconView get() = findViewById(R.id.mAtBtn)
val Activity.mBackspace: IconView get() = findViewById(R.id.mBackspace)
val Activity.mBottomBar: LinearLayoutCompat get() = findViewById(R.id.mBottomBar)
val Activity.mBottomTab: TabLayout get() = findViewById(R.id.mBottomTab)
val Activity.mBottomTabContainer: LinearLayoutCompat get() = findViewById(R.id.mBottomTabContainer)
val Activity.mChangeSourceBtn: IconView get() = findViewById(R.id.mChangeSourceBtn)
val Activity.mCloseBtn: IconView get() = findViewById(R.id.mCloseBtn)
val Activity.mCountLength: AppCompatTextView get() = findViewById(R.id.mCountLength)
val Activity.mEditContainer: LinearLayoutCompat get() = findViewById(R.id.mEditContainer)
val Activity.mEmojiIcon: IconView get() = findViewById(R.id.mEmojiIcon)
/**
 * Returns the androidx.viewpager ViewPager, not ViewPager2, so any adapter attached here must be a
 * PagerAdapter type.
 */
val Activity.mFaceVp: ViewPager get() = findViewById(R.id.mFaceVp)
val Activity.mIconShareScope: IconView get() = findViewById(R.id.mIconShareScope)
val Activity.mImageAddBtn: IconView get() = findViewById(R.id.mImageAddBtn)
val Activity.mImageContainer: FrameLayout get() = findViewById(R.id.mImageContainer)
val Activity.mImageDelete: IconView get() = findViewById(R.id.mImageDelete)
val Activity.mInputContainer: LinearLayoutCompat get() = findViewById(R.id.mInputContainer)
/**
 * Typed as the project's RichEditText, so callers get that class's API without a cast, and the
 * view under this id must be a RichEditText.
 */
val Activity.mInputEt: RichEditText get() = findViewById(R.id.mInputEt)
val Activity.mPanelBoss: LinearLayoutCompat get() = findViewById(R.id.mPanelBoss)
val Activity.mPrimaryDesc: AppCompatTextView get() = findViewById(R.id.mPrimaryDesc)
val Activity.mRepostStatusToolbar: Toolbar get() = findViewById(R.id.mRepostStatusToolbar)
val Activity.mSecondaryDesc: AppCompatTextView get() = findViewById(R.id.mSecondaryDesc)
val Activity.mSendBtn: IconView get() = findViewById(R.id.mSendBtn)
val Activity.mShareScopeContainer: LinearLayoutCompat get() = findViewById(R.id.mShareScopeContainer)
val Activity.mShareScopeText: AppCompatTextView get() = findViewById(R.id.mShareScopeText)
val Activity.mSimpleStatusContainer: LinearLayoutCompat get() = findViewById(R.id.mSimpleStatusContainer)
val Activity.mSingleImage: AppCompatImageView get() = findViewById(R.id.mSingleImage)
val Activity.mStatusContentDesc: AppCompatTextView get() = findViewById(R.id.mStatusContentDesc)
val Activity.mStatusImage: AppCompatImageView get() = findViewById(R.id.mStatusImage)
val Activity.mStatusUserDesc: AppCompatTextView get() = findViewById(R.id.mStatusUserDesc)
val Activity.mTagContainer: LinearLayoutCompat get() = findViewById(R.id.mTagContainer)
/**
 * This Activity-side mUserAvatar is a NiceImageView, while the Fragment-side property of the same
 * name in fragment_mine is an AppCompatImageView. The receiver type and the import decide which
 * one a call binds to.
 */
val Activity.mUserAvatar: NiceImageView get() = findViewById(R.id.mUserAvatar)
val Activity.mWatermarkBtn: IconView get() = findViewById(R.id.mWatermarkBtn)
val Activity.mWithComment: AppCompatCheckBox get() = findViewById(R.id.mWithComment)
