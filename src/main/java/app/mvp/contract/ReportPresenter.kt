package app.mvp.contract

import app.mvp.base.MvpPresenter

/**
 * Presenter bound to a ReportView; its only operation is reportUser.
 */
interface ReportPresenter : MvpPresenter<ReportView> {

    suspend fun reportUser(text: String)
}
