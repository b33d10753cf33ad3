package app.mvp.presenter

import app.mvp.contract.SearchCompositeModel
import com.pelnerex.vepor.mvp.present.SearchCardListPresent
import org.koin.core.scope.Scope

/**
 * The presenter of my super topic posts and followers (card lists).
 */
fun Scope.MySuperTopicPresenter(): SearchCompositeModel = SearchCardListPresent(get(), get())
