/*
 * Four getters for the inner comment screen, each a fresh findViewById, so they return views only
 * once setContentView has shown a layout holding these ids.
 */
package kotlinx.android.synthetic.main.activity_inner_comment_detail

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_inner_comment_detail reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mInnerCommentLoadView: FrameLayout get() = findViewById(R.id.mInnerCommentLoadView)
/**
 * A SwipeRefreshLayout, whose spinner keeps showing until setRefreshing(false) is called.
 */
val Activity.mInnerCommentRefresh: SwipeRefreshLayout get() = findViewById(R.id.mInnerCommentRefresh)
val Activity.mInnerCommentRv: RecyclerView get() = findViewById(R.id.mInnerCommentRv)
