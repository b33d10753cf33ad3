/*
 * Presenter contract tied to AccountManageView by its type argument; only loadAccounts suspends.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.Account

interface AccountManagePresenter : MvpPresenter<AccountManageView>{
    suspend fun loadAccounts(refresh: Boolean)

    fun setCurrentAccount(account: Account)

    /**
     * The Account return type is not nullable, so null cannot signal an unknown account.
     */
    fun findAccount(account: String): Account

    fun clearAccounts()

    fun getAccountCount(): Int
}
