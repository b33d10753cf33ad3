package app.mvp.base

import com.bennyhuo.kotlin.coroutines.android.mainscope.MainScope

interface MvpPresenter<V : MvpView> {

    fun start()

    fun attachScope(mainScope: MainScope)

    /**
     * BasePresenter stores the view here and detachView clears it again.
     */
    fun attachView(view: V)

    fun detachView()
}
