/*
 * Gives a Fragment the back and more icons, a Toolbar and its title, and a container, each
 * resolved from the fragment's root view at every read. The container is a plain LinearLayout, not
 * the compat variant used elsewhere.
 */
package kotlinx.android.synthetic.main.fragment_super_topic_sort

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout fragment_super_topic_sort reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mBackIcon: IconView get() = view!!.findViewById(R.id.mBackIcon)
val Fragment.mMoreIcon: IconView get() = view!!.findViewById(R.id.mMoreIcon)
val Fragment.mWebViewContainer: LinearLayout get() = view!!.findViewById(R.id.mWebViewContainer)
val Fragment.mWebViewToolbar: Toolbar get() = view!!.findViewById(R.id.mWebViewToolbar)
val Fragment.mWebViewToolbarTitle: AppCompatTextView get() = view!!.findViewById(R.id.mWebViewToolbarTitle)
