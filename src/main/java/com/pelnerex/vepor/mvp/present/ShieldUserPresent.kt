/*
 * Presenter that loads a paged list of shielded users from the search repository and sends block
 * requests through the user repository, reporting each result to the view. Paging state is held in
 * page and cursor: loadShieldUsers resets them and then calls fetchShieldUsers, and each fetch
 * advances them, so later fetches continue from the last cursor.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.ShieldUserSection
import app.mvp.base.BasePresenter
import app.mvp.contract.ShieldUserModel
import app.mvp.contract.ShieldUserView
import app.search.SearchRepository
import app.user.UserRepository
import app.log.print.logD
import app.util.ViewUtils.getString
import app.util.showErrorState
import app.util.showLoading
import com.hjq.toast.ToastUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShieldUserPresent constructor(
      private val mSearchDataSource: SearchRepository,
      private val mProfileDataSource: UserRepository) : BasePresenter<ShieldUserView>(),
      ShieldUserModel {
  /**
   * Starts at 1 with an empty cursor. fetchShieldUsers increments page after every request, and
   * loadShieldUsers resets both values.
   */
  private var page = 1
  private var cursor = ""
  override suspend fun loadShieldUsers(refresh: Boolean) {
    try {
      page = 1
      cursor = ""
      if (refresh) view?.showLoading()
      // Passing false makes the returned list begin with the title section.
      view?.showShieldUsers(fetchShieldUsers(false))
    } catch (e: Exception) {
      e.toString().logD()
      e.printStackTrace()
      if (refresh) view?.showErrorState()
      view?.onLoadFailed(e, false)
      CoroutineUtils.logError(e)
    }
  }

  override suspend fun removeShieldUser(userId: String) {
    try {
      view?.showError(getString(R.string.banning))
      val response: ResBlockUser = mProfileDataSource.fetchBlockList(userId)
      if (response.result) {
        view?.showShieldUserError(userId)
      } else {
        ToastUtils.show(R.string.fail_block_user)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      view?.onLoadFailed(e, true)
    } finally {
      // Runs on success, on the failed-result toast path and on exceptions alike.
      view?.hideLoading()
    }
  }

  override suspend fun fetchShieldUsers(refresh: Boolean)
      : CommonEntities<ShieldUserSection> {
    // The request uses the current page and cursor and runs before the switch to the IO
    // dispatcher.
    val resCardList = mSearchDataSource.fetchCardsSince(page, cursor, "231235")
    return withContext(Dispatchers.IO) {
      page++
      cursor = resCardList.cardListInfo?.sinceId.orEmpty()
      val shieldUsers: MutableList<ShieldUserSection> = ArrayList()
      // The title section is added only when refresh is false, which is how loadShieldUsers calls it.
      if (!refresh) shieldUsers.add(ShieldUserSection(getString(R.string.title_shield_user)))
      val cards = resCardList.cards
      if (!cards.isNullOrEmpty()) {
        cards.forEach { card ->
          if (card.cardType == 11) {
            val list = card.cardGroup
            if (!list.isNullOrEmpty()) {
              list.forEach { item ->
                val id = item.itemId
                // The user id is the scheme text after the first "=", so "a=b=c" gives "b=c". A
                // scheme without "=" is kept whole.
                val userId = item.scheme.substringAfter("=")
                val userName = item.subTitle
                val userAvatar = item.pic
                val userDesc = item.desc1.orEmpty()
                val shieldUser = ShieldUser(id, userId, userName, userAvatar, userDesc)
                shieldUsers.add(ShieldUserSection(shieldUser))
              }
            }
          }
        }
      }
      // The first argument is true only while a non-empty cursor remains.
      CommonEntities(cursor.isNotEmpty(), shieldUsers)
    }
  }

  override fun start() {}

}
