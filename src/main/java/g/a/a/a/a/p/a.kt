// BRVAH's BaseLoadMoreView under its obfuscated name: b to f stand for the library's view getters.
package g.a.a.a.a.p

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapts the library's five view getters to b, c, d, e and f. Each override is a one-line forward
 * that passes its holder or parent through untouched and returns the subclass's view. A subclass
 * must implement all five, and f stays protected so that only this hierarchy calls it directly.
 */
abstract class a : BaseLoadMoreView() {

    /** The view shown once a page has loaded. */
    abstract fun b(holder: BaseViewHolder): View

    /** The view shown when there is nothing more to load. */
    abstract fun c(holder: BaseViewHolder): View

    /** The view shown when loading failed. */
    abstract fun d(holder: BaseViewHolder): View

    /** The view shown while loading. */
    abstract fun e(holder: BaseViewHolder): View

    /** Inflates the root view of the load-more row. */
    protected abstract fun f(parent: ViewGroup): View

    override fun getLoadComplete(holder: BaseViewHolder): View = b(holder)

    override fun getLoadEndView(holder: BaseViewHolder): View = c(holder)

    override fun getLoadFailView(holder: BaseViewHolder): View = d(holder)

    override fun getLoadingView(holder: BaseViewHolder): View = e(holder)

    /**
     * The library receives exactly what f returns as the root of the load-more row; nothing is
     * inflated or cached here.
     */
    override fun getRootView(parent: ViewGroup): View = f(parent)
}
