/*
 * Typed getters for the search suggest screen, each found by id on the activity's window on every
 * read; the search suggest dialog package declares the same nine names, types and ids.
 */
package kotlinx.android.synthetic.main.activity_search_suggest

import android.app.Activity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_search_suggest reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mCancelBtn: AppCompatTextView get() = findViewById(R.id.mCancelBtn)
val Activity.mCloseBtn: IconView get() = findViewById(R.id.mCloseBtn)
val Activity.mIconSearch: IconView get() = findViewById(R.id.mIconSearch)
/**
 * ConstraintLayout here, but LinearLayoutCompat under the same name in other search packages; the
 * import must match the activity's layout, or the cast fails with ClassCastException.
 */
val Activity.mSearchBoxContainer: ConstraintLayout get() = findViewById(R.id.mSearchBoxContainer)
val Activity.mSearchEt: AppCompatEditText get() = findViewById(R.id.mSearchEt)
/**
 * A SwipeRefreshLayout, whose spinner keeps showing until setRefreshing(false) is called.
 */
val Activity.mSearchRefresh: SwipeRefreshLayout get() = findViewById(R.id.mSearchRefresh)
val Activity.mSearchSuggestContainer: LinearLayoutCompat get() = findViewById(R.id.mSearchSuggestContainer)
val Activity.mSearchSuggestRv: RecyclerView get() = findViewById(R.id.mSearchSuggestRv)
val Activity.mSearchSuggestToolbar: Toolbar get() = findViewById(R.id.mSearchSuggestToolbar)
