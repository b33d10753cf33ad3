/*
 * Exposes the status detail screen's views as Activity properties, each a fresh findViewById when
 * read. By their declared types they include a ViewPager2 and a TabLayout under an AppBarLayout,
 * with the app's own refresh and list classes beside them. The plain View getters offer only base
 * View calls without a cast.
 */
package kotlinx.android.synthetic.main.activity_status_detail

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.ExtRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout

// Views of layout activity_status_detail reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mBottomMiddleDivider: View get() = findViewById(R.id.mBottomMiddleDivider)
val Activity.mBottomOperationBar: LinearLayoutCompat get() = findViewById(R.id.mBottomOperationBar)
val Activity.mCommentBtn: LinearLayoutCompat get() = findViewById(R.id.mCommentBtn)
val Activity.mCommentDivider: View get() = findViewById(R.id.mCommentDivider)
val Activity.mCommentText: AppCompatTextView get() = findViewById(R.id.mCommentText)
/**
 * ViewPager2 takes a RecyclerView adapter such as FragmentStateAdapter and is linked to
 * mDetailStatusTabNav through TabLayoutMediator; setupWithViewPager accepts only the older
 * ViewPager.
 */
val Activity.mContentViewPager2: ViewPager2 get() = findViewById(R.id.mContentViewPager2)
val Activity.mDetailStatusTabNav: TabLayout get() = findViewById(R.id.mDetailStatusTabNav)
val Activity.mIconComment: IconView get() = findViewById(R.id.mIconComment)
val Activity.mIconRepost: IconView get() = findViewById(R.id.mIconRepost)
val Activity.mImmersionTopView: View get() = findViewById(R.id.mImmersionTopView)
val Activity.mLoadingScope: FrameLayout get() = findViewById(R.id.mLoadingScope)
val Activity.mMoreIcon: IconView get() = findViewById(R.id.mMoreIcon)
val Activity.mRepostBtn: LinearLayoutCompat get() = findViewById(R.id.mRepostBtn)
val Activity.mRepostText: AppCompatTextView get() = findViewById(R.id.mRepostText)
val Activity.mStatusBottomView: View get() = findViewById(R.id.mStatusBottomView)
/**
 * Its offset listener reports 0 when expanded and -totalScrollRange when collapsed, so with a
 * range of 200 an offset of -50 is a quarter collapsed.
 */
val Activity.mStatusDetailAppBar: AppBarLayout get() = findViewById(R.id.mStatusDetailAppBar)
val Activity.mStatusDetailLayout: LinearLayoutCompat get() = findViewById(R.id.mStatusDetailLayout)
/**
 * VpSwipeRefreshLayout is the app's own refresh class; the view under this id must be one, since
 * the result is cast to it.
 */
val Activity.mStatusDetailRefresh: VpSwipeRefreshLayout get() = findViewById(R.id.mStatusDetailRefresh)
/**
 * ExtRecyclerView is likewise the app's own list class, cast from the lookup by id.
 */
val Activity.mStatusDetailRv: ExtRecyclerView get() = findViewById(R.id.mStatusDetailRv)
val Activity.mStatusDetailToolbar: Toolbar get() = findViewById(R.id.mStatusDetailToolbar)
val Activity.mToolbarTitle: AppCompatTextView get() = findViewById(R.id.mToolbarTitle)
