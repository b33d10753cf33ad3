package app.mvp.presenter

import app.mvp.contract.SearchHistoryPresenter
import com.pelnerex.vepor.mvp.present.SearchResultPresent
import org.koin.core.scope.Scope

/**
 * The search result page's presenter: header card and result tabs.
 */
fun Scope.SearchResultPresenter(): SearchHistoryPresenter = SearchResultPresent(get())
