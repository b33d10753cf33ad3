/*
 * Exposes several views of a search screen to a Fragment, each found by id in the fragment's root
 * view on every access. They are a search box (container, edit text, search icon, close and
 * cancel), a suggestion toolbar, container and list, a FrameLayout result toolbar and a refresh
 * layout.
 */
package kotlinx.android.synthetic.main.fragment_search_supertopic

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout fragment_search_supertopic reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCancelBtn: AppCompatTextView get() = view!!.findViewById(R.id.mCancelBtn)
val Fragment.mCloseBtn: IconView get() = view!!.findViewById(R.id.mCloseBtn)
val Fragment.mIconSearch: IconView get() = view!!.findViewById(R.id.mIconSearch)
/**
 * A ConstraintLayout here, while the mSearchBoxContainer in discovery_fragment is a
 * LinearLayoutCompat, so the layout params a caller may set differ by package.
 */
val Fragment.mSearchBoxContainer: ConstraintLayout get() = view!!.findViewById(R.id.mSearchBoxContainer)
/**
 * Its text property is a nullable Editable, so callers must handle null as well as empty input.
 */
val Fragment.mSearchEt: AppCompatEditText get() = view!!.findViewById(R.id.mSearchEt)
val Fragment.mSearchRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.mSearchRefresh)
val Fragment.mSearchResultToolbar: FrameLayout get() = view!!.findViewById(R.id.mSearchResultToolbar)
val Fragment.mSearchSuggestContainer: LinearLayoutCompat get() = view!!.findViewById(R.id.mSearchSuggestContainer)
val Fragment.mSearchSuggestRv: RecyclerView get() = view!!.findViewById(R.id.mSearchSuggestRv)
val Fragment.mSearchSuggestToolbar: Toolbar get() = view!!.findViewById(R.id.mSearchSuggestToolbar)
