/*
 * Presenter for a group-list screen. Each suspend method passes a loading text to the view's
 * showError, calls GroupApi, and then either updates the view or reports the exception through
 * onLoadFailed. After a successful create or delete, loadGroupList(true) reloads the list and
 * "ON_GROUP_ITEM_CHANGE" is posted on LiveEventBus so other observers can react. A successful sort
 * update posts the same event. Every view call goes through ?., so results that arrive while no
 * view is attached are dropped.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.GroupListView
import app.mvp.contract.SettingsPresenter
import app.group.GroupApi
import app.util.ViewUtils
import app.util.disMissRefresh
import base.support.ext.util.CoroutineUtils
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupEditPresent(private val mUserGroupDataSource: GroupApi) :
    BasePresenter<GroupListView>(), SettingsPresenter {

    override fun start() {
    }

    override suspend fun addGroup(groupId: String) {
        try {
            view?.showError(ViewUtils.getString(R.string.group_list_loading_submitting))
            val resGroup = mUserGroupDataSource.createGroup(groupId)

            // A null id in the response counts as a failed create, and the list is left as it is.
            if (resGroup.id == null) {
                view?.showMessage(ViewUtils.getString(R.string.group_list_tip_error_create))
            } else {
                // Because the reload is awaited here, the finally block hides the loading text
                // only after the refreshed list has been shown or has failed.
                loadGroupList(true)
                LiveEventBus.get<Boolean>("ON_GROUP_ITEM_CHANGE").post(true)
            }
        } catch (ex: Exception) {
            CoroutineUtils.logError(ex)
            view?.onLoadFailed(ex, false)
        } finally {
            view?.hideLoading()
        }
    }

    override suspend fun loadGroupList(isRefresh: Boolean) {
        try {
            if (isRefresh) {
                view?.showRefresh()
            }

            // The fetch and the mapping run on the IO dispatcher. A null or empty lists field
            // yields an empty list, so the view still receives two empty lists.
            val groups = withContext(Dispatchers.IO) {
                val groups = mUserGroupDataSource.getGroups()
                return@withContext if (!groups.lists.isNullOrEmpty()) {
                    val entities = arrayListOf<GroupEntity>()
                    // Each item needs a non-null id and name, because !! throws
                    // NullPointerException. That exception is caught below and reported through
                    // onLoadFailed.
                    for (item in groups.lists.orEmpty()) {
                        entities.add(
                            GroupEntity(
                                item.id!!,
                                item.name!!,
                                item.memberCount,
                                // system groups cannot be edited
                                if (item.mode == "system") false else true
                            )
                        )
                    }
                    // For example, items with modes "system" and "custom" map to canEdit false and
                    // true. The first then goes into the fixed list and the second into the
                    // editable list.
                    entities
                } else {
                    emptyList()
                }
            }
            // fixed groups first, then the editable ones
            view?.showGroups(groups.filter { !it.canEdit }, groups.filter { it.canEdit })

        } catch (e: Exception) {
            e.printStackTrace()
            // The refresh indicator is dismissed here only when it was shown, that is, when
            // isRefresh is true.
            if (isRefresh) {
                view?.disMissRefresh()
            }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun renameGroup(groupId: String, name: String) {
        try {
            view?.showError(ViewUtils.getString(R.string.group_list_loading_change))
            val group = mUserGroupDataSource.renameGroup(groupId, name)

            group.run {
                // A non-null name in the response counts as success. On that path, hideLoading is
                // not called here.
                if (this.name != null) {
                    view?.showGroupDetail(group)
                } else {
                    view?.hideLoading()
                    ToastUtils.show(R.string.group_list_tip_error_change)
                }
            }
        } catch (e: Exception) {

            view?.hideLoading()
            view?.onLoadFailed(e, false)
            e.printStackTrace()
        }
    }

    override suspend fun updateGroupSort(sortId: String, page: Int) {
        try {
            view?.showError(ViewUtils.getString(R.string.group_list_loading_getdata))
            val result = mUserGroupDataSource.getGroupsByIds(sortId, page)

            // On success, the event is posted before the view clears its groups.
            if (result.result) {
                LiveEventBus.get<Boolean>("ON_GROUP_ITEM_CHANGE").post(true)
                view?.hideLoading()
                view?.clearGroups()
            } else {
                view?.hideLoading()
                view?.showMessage(ViewUtils.getString(R.string.group_list_loading_error))
            }
        } catch (e: Exception) {
            view?.hideLoading()
            view?.onLoadFailed(e, false)
        }
    }


    override suspend fun deleteGroup(category: String) {
        try {
            view?.showError(ViewUtils.getString(R.string.group_list_loading_delete))
            // The delete result comes from getGroupInfo, and a null id is reported as a failed
            // delete.
            val group = mUserGroupDataSource.getGroupInfo(category)
            if (group.id == null) {
                view?.showMessage(ViewUtils.getString(R.string.group_list_tip_error_delete))
            } else {
                loadGroupList(true)
                LiveEventBus.get<Boolean>("ON_GROUP_ITEM_CHANGE").post(true)
            }
        } catch (ex: Exception) {
            // Unlike in addGroup, the exception is not passed to CoroutineUtils.logError here.
            view?.onLoadFailed(ex, false)
        } finally {
            view?.hideLoading()
        }
    }
}
