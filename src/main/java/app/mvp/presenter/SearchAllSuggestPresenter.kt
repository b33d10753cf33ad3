package app.mvp.presenter

import app.mvp.contract.SearchSuggestModel
import com.pelnerex.vepor.mvp.present.SearchAllSuggestPresent
import org.koin.core.scope.Scope

/**
 * The search box's presenter: suggestions and history.
 */
fun Scope.SearchAllSuggestPresenter(): SearchSuggestModel = SearchAllSuggestPresent(get())
