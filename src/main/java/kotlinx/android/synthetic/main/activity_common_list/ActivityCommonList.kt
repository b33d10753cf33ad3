/*
 * These six getters match those of the other common list packages in name, type and id, so the
 * import alone decides which package a call site uses, and all of them return the same view from a
 * given activity; nothing is cached, so each read walks the view tree again.
 */
package kotlinx.android.synthetic.main.activity_common_list

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView

// Views of layout activity_common_list reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mCommonContainer: LinearLayoutCompat get() = findViewById(R.id.mCommonContainer)
val Activity.mCommonList: VerticalRecyclerView get() = findViewById(R.id.mCommonList)
val Activity.mCommonRefresh: SwipeRefreshLayout get() = findViewById(R.id.mCommonRefresh)
val Activity.mCommonToolbar: Toolbar get() = findViewById(R.id.mCommonToolbar)
val Activity.mCommonToolbarTitle: AppCompatTextView get() = findViewById(R.id.mCommonToolbarTitle)
