/*
 * Typed getters for the topic suggestion screen, each looked up by id on the activity's window
 * whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_search_suggestion_topic

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_search_suggestion_topic reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mCancelBtn: AppCompatTextView get() = findViewById(R.id.mCancelBtn)
/**
 * A FrameLayout, unlike the IconView mCloseBtn of the search suggest packages, so it is typed as a
 * container rather than an icon.
 */
val Activity.mCloseContainer: FrameLayout get() = findViewById(R.id.mCloseContainer)
val Activity.mIconSearch: IconView get() = findViewById(R.id.mIconSearch)
/**
 * Shares the mMentionUserRv id with the mention user and user choose screens.
 */
val Activity.mMentionUserRv: RecyclerView get() = findViewById(R.id.mMentionUserRv)
val Activity.mSearchBoxContainer: LinearLayoutCompat get() = findViewById(R.id.mSearchBoxContainer)
/**
 * getText() returns an Editable, possibly null, so read the query with ?.toString().
 */
val Activity.mSearchEt: AppCompatEditText get() = findViewById(R.id.mSearchEt)
val Activity.mUserChooseLayout: LinearLayoutCompat get() = findViewById(R.id.mUserChooseLayout)
val Activity.mUserChooseToolbar: Toolbar get() = findViewById(R.id.mUserChooseToolbar)
