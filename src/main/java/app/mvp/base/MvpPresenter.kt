/*
 * The contract every presenter keeps: start, receive a coroutine scope, and attach and detach a
 * view.
 */
package app.mvp.base

import kotlinx.coroutines.CoroutineScope

interface MvpPresenter<V : MvpView> {

    fun start()

    fun attachScope(mainScope: CoroutineScope)

    fun attachView(view: V)

    fun detachView()
}
