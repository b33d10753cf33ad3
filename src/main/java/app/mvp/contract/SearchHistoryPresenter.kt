/*
 * Presenter contract for SearchHistoryView with one suspending call, submitFeedback, taking a
 * String.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface SearchHistoryPresenter : MvpPresenter<SearchHistoryView> {

    suspend fun submitFeedback(pageInfo: String)
}
