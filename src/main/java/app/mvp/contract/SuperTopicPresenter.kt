/*
 * Presenter contract for SuperTopicView that loads by a String id.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface SuperTopicPresenter : MvpPresenter<SuperTopicView>{
    suspend fun loadSuperTopic(id: String)

    suspend fun refreshSuperTopic(refresh: Boolean, id: String)
}
