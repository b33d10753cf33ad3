package app.mvp.presenter

import app.mvp.contract.SearchQueryPresenter
import com.pelnerex.vepor.mvp.present.SuperTopicTabStatusPresent
import org.koin.core.scope.Scope

/**
 * The presenter of a super topic's feed and essence tabs.
 */
fun Scope.SuperTopicTabPresenter(): SearchQueryPresenter = SuperTopicTabStatusPresent(get(), get())
