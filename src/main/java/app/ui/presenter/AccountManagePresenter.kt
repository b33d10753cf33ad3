/*
 * Account-management presenter that wraps AccountRepository and feeds AccountManageView.
 * setCurrentAccount updates both the repository and GlobalApp.currentAccount, so the two stay in
 * step. loadAccounts turns the stored accounts into list entities for the view, and toggles the
 * loading indicator only on refresh.
 */
package app.ui.presenter

import app.account.data.AccountRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.AccountManagePresenter
import app.mvp.contract.AccountManageView
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AccountManageEntity
import com.pelnerex.vepor.mvp.bean.card.AccountManageCard
import app.util.showLoading

class AccountManagePresenterImpl(private val accountDataSource: AccountRepository) : BasePresenter<AccountManageView>(),
    AccountManagePresenter {
    /**
     * Counts the stored accounts; a null list reports 1, not 0.
     */
    override fun getAccountCount(): Int
        = accountDataSource.allAccounts?.size ?: 1

    override fun setCurrentAccount(account: Account) {
        accountDataSource.setCurrentAccount(account)
        GlobalApp.currentAccount = account
    }

    override fun findAccount(uid: String): Account {
        return accountDataSource.findAccountByUid(uid)
    }

    override fun clearAccounts() {
        accountDataSource.logout()
    }

    override suspend fun loadAccounts(isRefresh: Boolean) {
        try {
            // Loading is shown and hidden only when isRefresh is true; on failure it is still
            // hidden on that path, then the error is printed and logged rather than rethrown.
            if (isRefresh) view?.showLoading()
            view?.showAccounts(
                    buildAccountEntities(
                        accountDataSource.allAccounts
                    )
            )
            if (isRefresh) view?.hideLoading()
        } catch (throwable: Exception) {
            if (isRefresh) view?.hideLoading()
            throwable.printStackTrace()
            CoroutineUtils.logError(throwable)
        }
    }

    /**
     * Each account with a user becomes AccountManageEntity(1, card) holding avatarHd, screenName,
     * idstr and isCurrent; accounts without a user are skipped. One AccountManageEntity(2) is
     * always appended last, so two users give three entries and none gives one.
     */
    fun buildAccountEntities(accounts: List<Account>): List<AccountManageEntity> {
        val entities = mutableListOf<AccountManageEntity>()

        for (item in accounts) {
            val user = item.user ?: continue
            entities.add(
                    AccountManageEntity(
                        1,
                        AccountManageCard(
                            user.avatarHd,
                            user.screenName,
                            user.idstr,
                            item.isCurrent
                        )
                    )
            )
        }

        entities.add(AccountManageEntity(2))
        return entities
    }

    override fun start() {}
}
