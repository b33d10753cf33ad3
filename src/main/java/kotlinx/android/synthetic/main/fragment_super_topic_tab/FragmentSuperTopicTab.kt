/*
 * Gives a Fragment a VerticalRecyclerView and a FrameLayout under mCommonList, with no refresh
 * layout. Both are searched in the fragment's root view on every access.
 */
package kotlinx.android.synthetic.main.fragment_super_topic_tab

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView

// Views of layout fragment_super_topic_tab reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonItemRv: VerticalRecyclerView get() = view!!.findViewById(R.id.mCommonItemRv)
val Fragment.mCommonList: FrameLayout get() = view!!.findViewById(R.id.mCommonList)
