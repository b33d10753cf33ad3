/*
 * Drives a user profile screen by loading a user, showing it, recording the visit locally,
 * toggling a local shield list, building the profile tabs and loading group sections, with every
 * result handed to the attached view. submitRemark chains getUserInfo, recordVisit and loadTabList
 * in that order. The view may be null at any point, so each call to it goes through ?. and becomes
 * a no-op when it is absent. SensitiveWordFilter.sharedInstance is created lazily in several
 * places and kept in step with the shield records stored through mCommonDataSource, while network
 * and storage work moves to Dispatchers.IO.
 */
package com.pelnerex.vepor.mvp.present

import base.support.ext.util.CoroutineUtils
import app.mvp.base.BasePresenter
import app.user.repository.AppRepository
import app.group.GroupApi
import app.user.UserRepository
import app.view.constants.ResourceConstants
import app.shield.SensitiveWordFilter
import app.mvp.contract.UserInfoPresenter
import app.mvp.contract.UserInfoView
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.net.response.ResponseProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ProfilePresent(
  private val mProfileDataSource: UserRepository,
  private val mGroupDataSource: GroupApi,
  private val mCommonDataSource: AppRepository
) : BasePresenter<UserInfoView>(), UserInfoPresenter {

  override fun start() {

  }

  /**
   * Loads the user and shows it, then records a visit unless the id matches the signed-in user. It
   * then passes setFollowEnabled whether the filter contains user.idstr, and finally builds the
   * tabs. Any exception, including one from the !! checks on currentAccount, ends in one catch
   * that switches the view to an empty state; only an ApiException with status 20003 passes its
   * message into that state.
   */
  override suspend fun submitRemark(accountUid: String, uid: String) {
    try {
      val user = getUserInfo(accountUid, uid)
      view?.showUserInfo(user)
      if (user.id != GlobalApp.currentAccount!!.user!!.id) {
        recordVisit(user)
      }
      withContext(Dispatchers.IO) {
        view?.apply {
          // Creates the shared filter on first use, the same lazy check used in updateFollowState.
          if (SensitiveWordFilter.sharedInstance == null) {
            SensitiveWordFilter.sharedInstance = SensitiveWordFilter(null)
          }
          setFollowEnabled(SensitiveWordFilter.sharedInstance!!.containsSensitiveWord(user.idstr))
        }
      }
      loadTabList(user.idstr, user.screenName)
    } catch (e: Exception) {
      view?.let {
        if (e is ApiException && e.statusCode == 20003) {
          ViewUtils.showEmptyState(it, e.message)
        } else {
          ViewUtils.showEmptyState(it)
        }
      }
      e.printStackTrace()
      CoroutineUtils.logError(e)
    }
  }

  /**
   * Upserts a visit record keyed by idstr. A new record starts with count 1 and the current user's
   * id as owner; an existing one is incremented and re-stamped, so a third visit turns count 2
   * into 3. Pruning runs only when the stored count equals exactly 500.
   */
  fun recordVisit(user: User) {
    // Clear old records once the visit history is full
    if (mCommonDataSource.getVisitedUserCount() == 500) {
      mCommonDataSource.removeInvalidVisitRecord()
    }
    var record =
        mCommonDataSource.findVisitedUserByIdStr(user.idstr)
    if (record == null) {
      record =
          VisitedUserRecord(
              0,
              GlobalApp.currentAccount!!.user!!.id,
              user.idstr,
              1,
              System.currentTimeMillis()
          )
    } else {
      record.visitedCount++
      record.createdAt = System.currentTimeMillis()
    }
    mCommonDataSource.saveVisitedUser(record)
  }

  /**
   * Suspends for 200 ms before fetching, so cancelling the caller during the wait stops the fetch
   * from starting.
   */
  suspend fun getUserInfo(
    accountUid: String,
    uid: String
  ): User {
    delay(200)
    return mProfileDataSource.fetchUserByName(accountUid, uid)
  }

  /**
   * Shows the group_not_in text first, then calls createGroup. A non-null id in the response leads
   * to showEmpty2, a null id to a no-data message. Failures hide loading and forward the exception
   * to onLoadFailed with false.
   */
  override suspend fun fetchUserInfo(groupId: String) {
    try {
      view?.showError(ViewUtils.getString(R.string.group_not_in));
      val response = mGroupDataSource.createGroup(groupId)
      if (response.id != null) {
        view?.hideLoading()
        view?.showEmpty2()
      } else {
        view?.apply {
          hideLoading()
          showMessage(ViewUtils.getString(R.string.no_data_currently))
        }
      }
    } catch (e: Exception) {
      view?.apply {
        hideLoading()
        onLoadFailed(e, false)
      }
    }
  }

  /**
   * A true value removes an existing shield and a false value adds one. True with no record shows
   * the failure toast. True with a record deletes it and, on success, drops the user id from the
   * filter. False with no record saves one, and false with a record only reports it as already
   * shielded. Successful removal ends with setLoading(false) and shielding with setLoading(true);
   * a failed delete or save leaves setLoading untouched.
   */
  override fun updateFollowState(
    value: Boolean,
    user: User
  ) {
    val shieldEntity = mCommonDataSource.findShieldByUid(user.id.toString())
    if (value) {
      if (shieldEntity == null) {
        ToastUtils.show(
            GlobalApp.instance.resources.getString(R.string.comment_shield_failed, user.screenName)
        )
        view?.setLoading(false)
        return
      }
      val deleteResult = mCommonDataSource.removeShield(shieldEntity)
      if (deleteResult) {
        if (SensitiveWordFilter.sharedInstance == null) {
          SensitiveWordFilter.sharedInstance = SensitiveWordFilter(null)
        }
        SensitiveWordFilter.sharedInstance!!.removeWord(user.id.toString())
        ToastUtils.show(
            GlobalApp.instance.resources.getString(R.string.comment_unshield_success, user.screenName)
        )
        view?.setLoading(false)
        return
      } else {
        ToastUtils.show(
            GlobalApp.instance.resources.getString(R.string.comment_unshield_failed, user.screenName)
        )
        return
      }
    } else {
      if (shieldEntity == null) {
        val saveResult = mCommonDataSource.saveShield(
            ShieldEntity(
                keyword = user.screenName,
                uid = user.id.toString(),
                createdAt = System.currentTimeMillis()
            )
        )
        // saveShield returns a Long, and 0 is treated as the failed case.
        if (saveResult != 0L) {
          if (SensitiveWordFilter.sharedInstance == null) {
            SensitiveWordFilter.sharedInstance = SensitiveWordFilter(null)
          }
          SensitiveWordFilter.sharedInstance!!.addWord(user.id.toString())
          ToastUtils.show(
              GlobalApp.instance.resources.getString(R.string.comment_shield_sucess, user.screenName)
          )
          view?.setLoading(true)
        } else {
          ToastUtils.show(
              GlobalApp.instance.resources.getString(
                  R.string.comment_shield_not_successful,
                  user.screenName
              )
          )
        }
      } else {
        ToastUtils.show(GlobalApp.instance.resources.getString(R.string.comment_shielded, user.screenName))
        view?.setLoading(true)
      }
    }
  }

  /**
   * Builds the tab list on the IO dispatcher. Profile fetch errors are swallowed inside, so the
   * finally block still assembles the default and fixed tabs, and tabDataSet is filled even when
   * the fetch fails.
   */
  suspend fun loadTabList(
    accountUid: String,
    uid: String
  ) {
    view?.apply {
      try {
        val result = withContext(Dispatchers.IO) {
          val tabsInfo = mutableListOf<ResponseProfile.Tab>()
          val tabDataSet = mutableListOf<ResponseProfile.Tab>()
          try {
            coroutineScope {
              val profile = mProfileDataSource.fetchProfile(accountUid, uid)
              // Shows the user details from inside the IO context, before any tabs exist.
              profile.userInfo?.let { this@ProfilePresent.view?.showUserDetail(it) }
              tabsInfo.addAll(profile.tabsInfo?.tabs.orEmpty())
            }
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            // The fallback tab with its two groups is added only when the profile returned no
            // tabs.
            if (tabsInfo.isEmpty()) {
              tabsInfo.add(
                  ResponseProfile.Tab(
                      2, ViewUtils.getString(R.string.mobile_history), "weibo",
                      "weibo", "107603$accountUid", arrayListOf(
                      ResponseProfile.TabGroup(
                          ViewUtils.getString(R.string.title_all),
                          "107603$accountUid" + "_-_WEIBO_SECOND_PROFILE_WEIBO"
                      ),
                      ResponseProfile.TabGroup(
                          ViewUtils.getString(R.string.origin_weibo),
                          "107603$accountUid" + "_-_WEIBO_SECOND_PROFILE_WEIBO_ORI"
                      )
                  )
                  )
              )
            }
            // This tab and the next are appended on every call, whatever the server sent.
            tabsInfo.add(
                ResponseProfile.Tab(
                    0,
                    ViewUtils.getString(R.string.weibo_long),
                    "",
                    "cardlist",
                    "230869$accountUid" + "_-_mix",
                    null
                )
            )
            tabsInfo.add(
                ResponseProfile.Tab(
                    100,
                    ViewUtils.getString(R.string.group_video),
                    "",
                    "cardlist",
                    "107803$accountUid" + "_-_albumVideoCard",
                    null
                )
            )
            // tabGroupNames mirrors tabsInfo index by index, so a title's index locates its tab.
            // The photos tab is added to both lists together to keep them aligned.
            val tabGroupNames = tabsInfo.map { tab -> tab.title }.toMutableList()
            if (!tabGroupNames.contains(ViewUtils.getString(R.string.tab_photos))) {
              tabGroupNames.add(ViewUtils.getString(R.string.tab_photos))
              tabsInfo.add(
                  ResponseProfile.Tab(
                      10, ViewUtils.getString(R.string.tab_photos), "album", "album",
                      "231826${accountUid}_-_mobile_profile_album_-_index",
                      null
                  )
              )
            }
            // The own-profile case is chosen by comparing accountUid with the current account's
            // uid, and it selects the shorter label list.
            val menuNames = if (accountUid == GlobalApp.currentAccount!!.uid) {
              ResourceConstants.shortMenuLabels
            } else {
              ResourceConstants.menuLabels
            }
            // The final order follows the chosen label list, not the server's. Titles missing from
            // the list are dropped, and with duplicate titles indexOf picks the first.
            menuNames.forEach { name ->
              if (tabGroupNames.contains(name)) {
                tabDataSet.add(tabsInfo[tabGroupNames.indexOf(name)])
              }
            }
          }
          tabDataSet
        }
        showTabs(result)
      } catch (e: Exception) {
        e.printStackTrace()
        CoroutineUtils.logError(e)
      }
    }
  }

  /**
   * Reads only the first two groups of the response. From group 0 it keeps only entries titled
   * item_friends_list; from group 1 it keeps all except non_scrolling_friends. For example, [[A,
   * friends], [B, non-scrolling, C], [D]] gives friends, B, C, then the trailing entry.
   */
  override suspend fun loadGroupSections(): List<UserGroupSection> =
    withContext(Dispatchers.IO) {
      val sections: MutableList<UserGroupSection> = arrayListOf()
      try {
        val response = mGroupDataSource.getGroupItems()
        if (!response.groups.isNullOrEmpty()) {
          response.groups?.forEachIndexed { index, group ->
            if (index < 2) {
              group.group?.forEach { userGroup ->
                if (index == 0) {
                  if (userGroup.title == ViewUtils.getString(R.string.item_friends_list)) {
                    sections.add(UserGroupSection(userGroup))
                  }
                } else {
                  if (userGroup.title != ViewUtils.getString(R.string.non_scrolling_friends)) {
                    sections.add(UserGroupSection(userGroup))
                  }
                }
              }
            }
          }
          if (sections.isNotEmpty()) {
            // The trailing text-only section is appended only when at least one entry matched.
            sections.add(UserGroupSection("新建分组"))
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      // After an exception, whatever sections were gathered before it are still returned.
      sections
    }
}
