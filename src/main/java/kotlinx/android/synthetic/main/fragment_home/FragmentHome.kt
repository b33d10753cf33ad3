/*
 * Exposes the home screen's views to a Fragment: app bar, toolbar, search button, user-group
 * selector (container, title, arrow), toolbar avatar, refresh layout and timeline list. Each one
 * is resolved from the fragment's root view by id on every access.
 */
package kotlinx.android.synthetic.main.fragment_home

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.R

// Views of layout fragment_home reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mHomeAppbar: AppBarLayout get() = view!!.findViewById(R.id.mHomeAppbar)
val Fragment.mHomeToolbar: Toolbar get() = view!!.findViewById(R.id.mHomeToolbar)
val Fragment.mSearchStatusBtn: IconView get() = view!!.findViewById(R.id.mSearchStatusBtn)
val Fragment.mTimeLineSwipeLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.mTimeLineSwipeLayout)
/**
 * A NiceImageView from the common library rather than a framework image view, so its own API is
 * available without casting.
 */
val Fragment.mToolbarUserAvatar: NiceImageView get() = view!!.findViewById(R.id.mToolbarUserAvatar)
val Fragment.mUserGroup: LinearLayoutCompat get() = view!!.findViewById(R.id.mUserGroup)
val Fragment.mUserGroupArrow: IconView get() = view!!.findViewById(R.id.mUserGroupArrow)
val Fragment.mUserGroupTitle: AppCompatTextView get() = view!!.findViewById(R.id.mUserGroupTitle)
/**
 * Typed as the plain RecyclerView, unlike the VerticalRecyclerView used by the common list
 * layouts.
 */
val Fragment.mWeiboItemRv: RecyclerView get() = view!!.findViewById(R.id.mWeiboItemRv)
