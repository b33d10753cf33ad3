/*
 * Presenter contract for ShareScopeView with one suspend load that takes an Int.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface ShareScopePresenter : MvpPresenter<ShareScopeView>{

    suspend fun loadShareScope(needScope: Int)
}
