/*
 * Gives a Fragment typed access to the discovery screen's app bar, sliding tab strip, toolbar,
 * pager and search box. Each read fetches the fragment's root view with view!! and searches it by
 * id.
 */
package kotlinx.android.synthetic.main.discovery_fragment

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.R

// Views of layout discovery_fragment reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mDiscoveryAppBar: AppBarLayout get() = view!!.findViewById(R.id.mDiscoveryAppBar)
/**
 * SlidingTabLayout comes from the common library, not Material's TabLayout, so it is a different
 * class from the tab view in dialog_repost_status.
 */
val Fragment.mDiscoveryTab: SlidingTabLayout get() = view!!.findViewById(R.id.mDiscoveryTab)
val Fragment.mDiscoveryToolbar: Toolbar get() = view!!.findViewById(R.id.mDiscoveryToolbar)
val Fragment.mDiscoveryVP: ViewPager get() = view!!.findViewById(R.id.mDiscoveryVP)
val Fragment.mSearchBoxContainer: LinearLayoutCompat get() = view!!.findViewById(R.id.mSearchBoxContainer)
val Fragment.mSearchBoxHint: AppCompatTextView get() = view!!.findViewById(R.id.mSearchBoxHint)
val Fragment.mSearchBoxIcon: IconView get() = view!!.findViewById(R.id.mSearchBoxIcon)
