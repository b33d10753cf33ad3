/*
 * Presenter that lists, adds and removes shield entries stored in AppRepository and keeps the
 * shared SensitiveWordFilter in step with them. Reads go through fetchShieldEntities, which pages
 * the repository and advances the shared pageIndex after each call, so a fresh request resets it
 * to 1 and later load-more calls read the following pages. Writes change storage first and only
 * then add or remove the filter word, keyed by uid when it is non-empty and by keyword otherwise.
 * updateShield checks a per-type count limit that depends on the current account's followDeveloper
 * flag before addKeywordShield stores anything.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import app.account.data.AccountRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.ShieldPresenter
import app.mvp.contract.ShieldView
import app.shield.SensitiveWordFilter
import app.user.UserRepository
import app.user.repository.AppRepository
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoadingDialog

class ShieldBrowsePresent(
    private val commonDataSource: AppRepository,
    private val profileDataSource: UserRepository,
    private val accountDataSource: AccountRepository
) : BasePresenter<ShieldView>(), ShieldPresenter {
    /**
     * Rows per page for list requests; removeShield uses its own batch size of 1000 instead.
     */
    private val pageSize: Long = 50
    /**
     * Next page to read. Shared by requestShields and removeShield, because every fetch increments
     * it.
     */
    private var pageIndex: Long = 1

    /**
     * Example: a fresh request sets pageIndex to 1, reads page 1 and leaves pageIndex at 2, so the
     * next load-more reads page 2. The flag passed to CommonEntities is whether this page returned
     * any rows.
     */
    override suspend fun requestShields(isLoadMore: Boolean,sortType:Int,shieldCheckable:Boolean)
        : CommonEntities<ShieldBean> = withContext(Dispatchers.IO){
            if(!isLoadMore) pageIndex = 1
            val beans = fetchShieldEntities(pageIndex,sortType, pageSize).map {
                ShieldBean(it,false, shieldCheckable)
            }.toList()
            CommonEntities<ShieldBean>(beans.isNotEmpty(),beans)
        }

    override suspend fun loadShields(showLoading: Boolean,sortType:Int,shieldCheckable:Boolean) {
        try {
            // Only the failure path below hides the loading indicator.
            if (showLoading) view?.let { ViewUtils.showLoading(it) }
            view?.showShieldList(
                requestShields(false,sortType,shieldCheckable)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (showLoading) view?.let { ViewUtils.hideLoading(it) }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun removeShield(group: Int) {
        try {
            view?.showLoadingDialog(ViewUtils.getString(R.string.shield_clearing))
            withContext(Dispatchers.IO) {
                // Group 0 clears every shield. Groups 1 and 2 are passed as the sort type and
                // deleted in batches of 1000. Any other value deletes nothing, but the filter is
                // still rebuilt.
                when (group) {
                    0 -> {
                        commonDataSource.clearShields()
                    }
                    1, 2 -> {
                        var hasMore = true

                        while (hasMore) {
                            // always page 1: each fetched batch is deleted before the next fetch
                            val shields = fetchShieldEntities(1, group,1000)
                            if (shields.isEmpty())
                                hasMore = false
                            else
                                commonDataSource.removeShields(shields) }}}

                // The trie is rebuilt only after the deletions finish, so the filter reflects what
                // is left in storage. A null shared instance throws here and ends in the failure
                // message.
                SensitiveWordFilter.sharedInstance!!.apply {
                    root = null
                    root = buildTrie()
                }
            }

            view?.hideLoading()
            view?.showLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            view?.hideLoading()
            view?.showMessage(ViewUtils.getString(R.string.shield_clear_fail))
        }
    }

    override suspend fun removeShieldList(shields: List<ShieldBean>) {
        try {
            view?.showLoadingDialog(ViewUtils.getString(R.string.shield_clearing))
            withContext(Dispatchers.IO) {
                // Storage is cleared first, and then each entry's filter word is removed using the
                // same uid-or-keyword key that addWord used.
                commonDataSource.removeShields(shields.map { it.entity })
                shields.forEach {
                    SensitiveWordFilter.sharedInstance!!.apply {
                        removeWord(if (it.entity.uid != "") it.entity.uid else it.entity.keyword)
                    }
                }
            }
            view?.hideLoading()
            view?.hideLoading2()
        } catch (e: Exception) {
            e.printStackTrace()
            view?.hideLoading()
            view?.showMessage(ViewUtils.getString(R.string.shield_clear_fail))
        }
    }

    override fun addShieldItem(bean: ShieldBean){
        // The filter word and the list item are removed only when the repository reports success.
        if (commonDataSource.removeShield(bean.entity)) {
            SensitiveWordFilter.sharedInstance!!.apply {
                removeWord(if (bean.entity.uid != "") bean.entity.uid else bean.entity.keyword)
            }
            view?.removeShieldItem(bean)
        } else {
            view?.showMessage(ViewUtils.getString(R.string.shield_remove_fail))
        }
    }

    /** The shield input passes the keyword first and the uid ("" for a keyword) second. */
    override suspend fun addShield(type: String, word: String) = updateShield(type, word)

    /** Stores the given shields and adds them to the filter, by uid or keyword as addWord keys them. */
    override suspend fun saveShields(shields: List<ShieldBean>?) {
        // A null list stores nothing and touches no filter word.
        if (shields == null) return
        withContext(Dispatchers.IO) {
            commonDataSource.saveShields(shields.map { it.entity })
            shields.forEach {
                SensitiveWordFilter.sharedInstance!!.addWord(if (it.entity.uid != "") it.entity.uid else it.entity.keyword)
            }
        }
    }

    /**
     * Returns the repository's isShieldEmpty result as is.
     */
    override fun isShieldEnabled()= commonDataSource.isShieldEmpty()

    override fun updateShield(keyword: String, uid: String) {
        // uid shields are counted as type 1, keyword shields as type 2
        val count = commonDataSource.getShieldCount(if(uid!="") 1 else 2)
        // Requires a current account. Following accounts may hold 11111 shields per type; others
        // may hold 2333. For example, an account that does not follow, with 2333 keyword shields,
        // gets the pro popup instead of an add.
        if (GlobalApp.currentAccount!!.followDeveloper) {
            if (uid != "") {
               if (count >= 11111)
                    view?.showToast(GlobalApp.appContext.run {
                        resources.getString(R.string.shield_limit,
                            11111,11111) })
                else addKeywordShield(keyword, uid)
            } else { if (count >= 11111)
                    view?.showToast(GlobalApp.appContext.run {
                        resources.getString(R.string.shield_limit,
                            11111,11111) })
                    else addKeywordShield(keyword, uid) }
        } else {
            if (uid != "") {
                if (count >= 2333)
                    view?.showBeProUserPopup(keyword,uid)
                else addKeywordShield(keyword, uid)
            } else {
               if (count >= 2333)
                    view?.showBeProUserPopup(keyword,uid)
                else addKeywordShield(keyword, uid) } }

    }


    /**
     * Persists the current app setting and returns whatever insertAppSetting returns.
     */
    override fun getShieldCount()= commonDataSource.run {
        insertAppSetting(GlobalApp.appSetting)
    }

    override fun clearShields() {
        // The flag is set before the insert, so the stored setting carries it.
        GlobalApp.appSetting.shieldCleared = true
        commonDataSource.insertAppSetting(GlobalApp.appSetting)
    }

    private fun addKeywordShield(words: String, uid: String) {
        // A keyword shield is looked up by keyword and a uid shield by uid, so the same word with
        // a different uid is not treated as a duplicate.
        val exists = (if(uid == "") commonDataSource.findShieldByKeyword(words)
            else commonDataSource.findShieldByUid(uid)) != null
        if (!exists) {
            val shield = ShieldEntity(
                0, words, uid, System.currentTimeMillis()
            )
            // A result of 0L from saveShield is treated as a failed insert, so the word is neither
            // added to the filter nor shown.
            val add = commonDataSource.saveShield(shield)
            if (add != 0L){
                SensitiveWordFilter.sharedInstance!!.addWord(if(uid != "") uid else words)
                view?.showShieldItem(ShieldBean(shield,false,false))
            }
            else view?.showMessage(ViewUtils.getString(R.string.shield_fail))
        }
        else view?.showMessage(ViewUtils.getString(R.string.shield_exists))
    }

    override suspend fun confirmAddShield(words: String, uid: String)  {
        try{
            // The flag is set, and the shield added, only if this fetch returns without throwing.
            // Any exception shows the error message and adds nothing.
            profileDataSource.fetchUserByPage(6372924324L.toString(),"",1)
            GlobalApp.currentAccount?.followDeveloper = true
            GlobalApp.currentAccount?.let { accountDataSource.saveAccount(it) }
            addKeywordShield(words, uid) }
        catch (e:Exception){ view?.showMessage(
            ViewUtils.getString(R.string.shield_error)
        ) } }

    override fun start() {}

    // advances pageIndex after every fetch
    private fun fetchShieldEntities(pageIndex: Long,sortType:Int,pageSize:Long): List<ShieldEntity> {
        // The pageIndex parameter shadows the field, so only this.pageIndex is incremented, and it
        // is incremented even when the page comes back empty.
        return commonDataSource.pageShieldsSorted(pageIndex, pageSize,sortType).also { this.pageIndex++ }
    }
}
