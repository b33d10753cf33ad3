/*
 * Holds the view and the coroutine scope a presenter works with: attachView and attachScope store
 * them, and detachView clears the view, so mRootView reads null afterward.
 */
package app.mvp.base

import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter<T : MvpView> : MvpPresenter<T> {

    var view: T? = null

    /** The name the presenters read the view under. */
    val mRootView: T? get() = view

    var mainScope: CoroutineScope? = null

    override fun attachScope(mainScope: CoroutineScope) {
        this.mainScope = mainScope
    }

    override fun attachView(mRootView: T) {
        this.view = mRootView
    }

    override fun detachView() {
        this.view = null
    }
}
