/*
 * View contract that receives the accounts as AccountManageEntity items in a plain List.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.AccountManageEntity

interface AccountManageView : MvpView{
    fun showAccounts(entities: List<AccountManageEntity>)
}
