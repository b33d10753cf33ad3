/*
 * Typed getters for the member choosing screen, each looked up by id on the activity's window at
 * every read.
 */
package kotlinx.android.synthetic.main.activity_group_out_member_choose

import android.app.Activity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_group_out_member_choose reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mConfirmBtn: AppCompatTextView get() = findViewById(R.id.mConfirmBtn)
val Activity.mGroupOutMemberRv: RecyclerView get() = findViewById(R.id.mGroupOutMemberRv)
val Activity.mOperationIcon: IconView get() = findViewById(R.id.mOperationIcon)
/**
 * getText() on this AppCompatEditText returns an Editable, possibly null, that toString() turns
 * into plain text.
 */
val Activity.mSearchBox: AppCompatEditText get() = findViewById(R.id.mSearchBox)
/**
 * A text view: setText with an Int picks the string resource overload, so a count of 3 must be
 * passed as "3" or 3.toString().
 */
val Activity.mSelectedCount: AppCompatTextView get() = findViewById(R.id.mSelectedCount)
val Activity.mUserChooseLayout: LinearLayoutCompat get() = findViewById(R.id.mUserChooseLayout)
val Activity.mUserChooseToolbar: Toolbar get() = findViewById(R.id.mUserChooseToolbar)
