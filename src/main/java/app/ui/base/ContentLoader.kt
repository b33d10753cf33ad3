package app.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R

interface ContentLoader {
    /**
     * Suspends, so it must be called from a coroutine; the other two are plain calls.
     */
    suspend fun loadPage()
    fun showEmpty3()
    fun setLoading(flag: Boolean)

    /**
     * The app bar above the pages was fully expanded: the page goes back to its top. The bar tells
     * this on every layout pass while it is open, and the scroll lays the page out again, so only
     * a page scrolled down is scrolled (else each pass would post the next, with no end).
     */
    fun onAppBarExpanded() {
        if ((this as? Fragment)?.view?.findViewById<View>(R.id.mContentRv)?.canScrollVertically(-1) == true) showEmpty3()
    }
}
