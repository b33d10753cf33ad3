package app.mvp.presenter

import app.mvp.contract.SearchPresenter
import com.pelnerex.vepor.mvp.present.SearchSuperTopicPresent
import org.koin.core.scope.Scope

/**
 * The super topic search list's presenter.
 */
fun Scope.SearchSuperTopicPresenter(): SearchPresenter = SearchSuperTopicPresent(get(), get())
