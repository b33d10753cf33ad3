package app.mvp.base

import com.bennyhuo.kotlin.coroutines.android.mainscope.MainScope

abstract class BasePresenter<T : MvpView> : MvpPresenter<T> {

    /**
     * Null before attachView and after detachView, so check before use.
     */
    var view: T? = null

    var mainScope: MainScope? = null

    override fun attachScope(mainScope: MainScope) {
        this.mainScope = mainScope
    }

    override fun attachView(mRootView: T) {
        this.view = mRootView
    }

    /**
     * Clears only the view; mainScope stays set after detach.
     */
    override fun detachView() {
        this.view = null
    }
}
