package app.mvp.contract

import app.mvp.base.MvpPresenter

/**
 * Presenter bound to a SuggestionView; its only operation is reportUser.
 */
interface ReportPresenter : MvpPresenter<SuggestionView> {

    suspend fun reportUser(text: String)
}
