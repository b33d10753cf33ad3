package app.mvp.presenter

import app.mvp.contract.SearchModel
import com.pelnerex.vepor.mvp.present.SearchInsideSuperTopicPresent
import org.koin.core.scope.Scope

/**
 * The presenter of the search inside one super topic.
 */
fun Scope.SearchInsideSuperTopicPresenter(): SearchModel = SearchInsideSuperTopicPresent(get())
