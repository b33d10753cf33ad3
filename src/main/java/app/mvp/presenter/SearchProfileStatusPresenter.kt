package app.mvp.presenter

import app.mvp.contract.StatusFilterModel
import com.pelnerex.vepor.mvp.present.SearchProfileStatusPresent
import org.koin.core.scope.Scope

/**
 * The presenter of the search within one user's statuses.
 */
fun Scope.SearchProfileStatusPresenter(): StatusFilterModel = SearchProfileStatusPresent(get(), get())
