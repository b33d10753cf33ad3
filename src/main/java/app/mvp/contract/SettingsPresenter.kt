package app.mvp.contract

import app.mvp.base.MvpPresenter

/**
 * Bound to GroupListView, so only group display calls can reach its view.
 */
interface SettingsPresenter : MvpPresenter<GroupListView> {
    suspend fun submitReport(reportInfo: String)

    suspend fun setNotifyEnabled(isEnable: Boolean)

    suspend fun changeNickname(newNickName: String, reportInfo: String)

    suspend fun loadPage(reason: String, pid: Int)

    suspend fun deleteItem(sourceID: String)
}
