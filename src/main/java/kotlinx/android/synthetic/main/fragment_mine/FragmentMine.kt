/*
 * Gives a Fragment typed handles on every view of the profile page. These cover the toolbar, a
 * user header with avatar, name, verify image and counts, and the tappable stat areas. They also
 * cover the icon-and-text rows, a recent-visit list and a refresh layout. Each property calls
 * view!!.findViewById afresh, so code that touches many of them in one pass repeats a tree search
 * per read; holding them in locals avoids that.
 */
package kotlinx.android.synthetic.main.fragment_mine

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout fragment_mine reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCardDivider: View get() = view!!.findViewById(R.id.mCardDivider)
val Fragment.mFocusedTopic: LinearLayoutCompat get() = view!!.findViewById(R.id.mFocusedTopic)
val Fragment.mIconComment: IconView get() = view!!.findViewById(R.id.mIconComment)
val Fragment.mIconDraft: IconView get() = view!!.findViewById(R.id.mIconDraft)
val Fragment.mIconEyeClose: IconView get() = view!!.findViewById(R.id.mIconEyeClose)
val Fragment.mIconLastTime: IconView get() = view!!.findViewById(R.id.mIconLastTime)
val Fragment.mIconLike: IconView get() = view!!.findViewById(R.id.mIconLike)
val Fragment.mIconMore: IconView get() = view!!.findViewById(R.id.mIconMore)
val Fragment.mIconMoreSetting: IconView get() = view!!.findViewById(R.id.mIconMoreSetting)
val Fragment.mIconPlace: IconView get() = view!!.findViewById(R.id.mIconPlace)
val Fragment.mIconSetting: IconView get() = view!!.findViewById(R.id.mIconSetting)
val Fragment.mIconStar: IconView get() = view!!.findViewById(R.id.mIconStar)
val Fragment.mIconTopic: IconView get() = view!!.findViewById(R.id.mIconTopic)
val Fragment.mLikeBtn: LinearLayoutCompat get() = view!!.findViewById(R.id.mLikeBtn)
/**
 * R.id.mMimeToolbar is the only link to the layout, so renaming the id in the layout must be
 * matched in this reference.
 */
val Fragment.mMimeToolbar: Toolbar get() = view!!.findViewById(R.id.mMimeToolbar)
val Fragment.mMyCollectionBtn: LinearLayoutCompat get() = view!!.findViewById(R.id.mMyCollectionBtn)
val Fragment.mMyCommentBtn: LinearLayoutCompat get() = view!!.findViewById(R.id.mMyCommentBtn)
val Fragment.mMyDraftBtn: LinearLayoutCompat get() = view!!.findViewById(R.id.mMyDraftBtn)
val Fragment.mNearbyStatus: LinearLayoutCompat get() = view!!.findViewById(R.id.mNearbyStatus)
/**
 * The page-level SwipeRefreshLayout is the standard class, not the VpSwipeRefreshLayout used by
 * the tab lists.
 */
val Fragment.mPageRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.mPageRefresh)
val Fragment.mProfileFansArea: LinearLayoutCompat get() = view!!.findViewById(R.id.mProfileFansArea)
val Fragment.mProfileFollowersArea: LinearLayoutCompat get() = view!!.findViewById(R.id.mProfileFollowersArea)
val Fragment.mProfileStatusArea: LinearLayoutCompat get() = view!!.findViewById(R.id.mProfileStatusArea)
/**
 * A plain RecyclerView. Its adapter and layout manager are not set by anything here and must be
 * supplied by the caller.
 */
val Fragment.mRecentVisitRv: RecyclerView get() = view!!.findViewById(R.id.mRecentVisitRv)
/**
 * A FrameLayout container. Only the container itself is exposed, and none of its children have
 * accessors here.
 */
val Fragment.mSecondSection: FrameLayout get() = view!!.findViewById(R.id.mSecondSection)
val Fragment.mSettingItem: LinearLayoutCompat get() = view!!.findViewById(R.id.mSettingItem)
val Fragment.mShieldBrowse: LinearLayoutCompat get() = view!!.findViewById(R.id.mShieldBrowse)
/**
 * The text rows from here down pair with the mIcon properties above by name. Each is a separate
 * lookup, so touching a row's icon and its text costs two searches.
 */
val Fragment.mTextCollection: AppCompatTextView get() = view!!.findViewById(R.id.mTextCollection)
val Fragment.mTextComment: AppCompatTextView get() = view!!.findViewById(R.id.mTextComment)
val Fragment.mTextDraft: AppCompatTextView get() = view!!.findViewById(R.id.mTextDraft)
val Fragment.mTextFans: AppCompatTextView get() = view!!.findViewById(R.id.mTextFans)
val Fragment.mTextFocusTopic: AppCompatTextView get() = view!!.findViewById(R.id.mTextFocusTopic)
val Fragment.mTextFollow: AppCompatTextView get() = view!!.findViewById(R.id.mTextFollow)
val Fragment.mTextFootmark: AppCompatTextView get() = view!!.findViewById(R.id.mTextFootmark)
val Fragment.mTextLike: AppCompatTextView get() = view!!.findViewById(R.id.mTextLike)
val Fragment.mTextNearByStatus: AppCompatTextView get() = view!!.findViewById(R.id.mTextNearByStatus)
val Fragment.mTextSetting: AppCompatTextView get() = view!!.findViewById(R.id.mTextSetting)
val Fragment.mTextShieldBrowse: AppCompatTextView get() = view!!.findViewById(R.id.mTextShieldBrowse)
val Fragment.mTextStatus: AppCompatTextView get() = view!!.findViewById(R.id.mTextStatus)
val Fragment.mThemeSwitchBtn: IconView get() = view!!.findViewById(R.id.mThemeSwitchBtn)
val Fragment.mToolbarTitle: AppCompatTextView get() = view!!.findViewById(R.id.mToolbarTitle)
/**
 * AppCompatImageView here, whereas the Activity property of the same name in dialog_repost_status
 * is a NiceImageView. Which one applies depends on the receiver and the import.
 */
val Fragment.mUserAvatar: AppCompatImageView get() = view!!.findViewById(R.id.mUserAvatar)
/**
 * The three count views are AppCompatTextView, so numbers must be turned into text before setText.
 * Passing an Int would select the string-resource overload instead.
 */
val Fragment.mUserFollowersCount: AppCompatTextView get() = view!!.findViewById(R.id.mUserFollowersCount)
val Fragment.mUserFriendsCount: AppCompatTextView get() = view!!.findViewById(R.id.mUserFriendsCount)
val Fragment.mUserInfoHeader: LinearLayoutCompat get() = view!!.findViewById(R.id.mUserInfoHeader)
val Fragment.mUserIntroduction: AppCompatTextView get() = view!!.findViewById(R.id.mUserIntroduction)
val Fragment.mUserName: AppCompatTextView get() = view!!.findViewById(R.id.mUserName)
val Fragment.mUserStatusesCount: AppCompatTextView get() = view!!.findViewById(R.id.mUserStatusesCount)
/**
 * A separate image view from mUserAvatar. Nothing here sets its image or its visibility.
 */
val Fragment.mUserVerify: AppCompatImageView get() = view!!.findViewById(R.id.mUserVerify)
val Fragment.mViewedRecord: LinearLayoutCompat get() = view!!.findViewById(R.id.mViewedRecord)
