/*
 * Looks up views of the user info header in the fragment's view, by id, on every read and with no
 * cache. A read while the fragment has no view throws from view!!, and a view of another class
 * under the id throws ClassCastException.
 */
package kotlinx.android.synthetic.main.lay_st_mine_header

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R

// Views of layout lay_st_mine_header (a list header inside the fragment's view) reached from a Fragment, as the Kotlin Android Extensions plugin made them.
val Fragment.mUserInfoHeader: LinearLayoutCompat get() = view!!.findViewById(R.id.mUserInfoHeader)
val Fragment.mUserAvatar: AppCompatImageView get() = view!!.findViewById(R.id.mUserAvatar)
val Fragment.mFirstTaskTitle: AppCompatTextView get() = view!!.findViewById(R.id.mFirstTaskTitle)
val Fragment.mFirstTaskDesc: AppCompatTextView get() = view!!.findViewById(R.id.mFirstTaskDesc)
val Fragment.mSecondTaskTitle: AppCompatTextView get() = view!!.findViewById(R.id.mSecondTaskTitle)
