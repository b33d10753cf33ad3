/*
 * Typed lookups for the account management screen: its container, list, toolbar, title, back icon
 * and logout text. Each is found by id in the fragment's view at every read, and each read throws
 * while the fragment has no view.
 */
package kotlinx.android.synthetic.main.mvp_account_manage_fragment

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout mvp_account_manage_fragment reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mAccountManageContainer: LinearLayoutCompat get() = view!!.findViewById(R.id.mAccountManageContainer)
val Fragment.mAccountManageRv: RecyclerView get() = view!!.findViewById(R.id.mAccountManageRv)
val Fragment.mAccountManageToolbar: Toolbar get() = view!!.findViewById(R.id.mAccountManageToolbar)
/**
 * Same name, type and id as mBackIcon in the layout_common_rv package; which one a file reaches
 * depends on its import, and the same holds for mCommonToolbarTitle.
 */
val Fragment.mBackIcon: IconView get() = view!!.findViewById(R.id.mBackIcon)
val Fragment.mCommonToolbarTitle: AppCompatTextView get() = view!!.findViewById(R.id.mCommonToolbarTitle)
val Fragment.mLogoutCurrentAccount: AppCompatTextView get() = view!!.findViewById(R.id.mLogoutCurrentAccount)
