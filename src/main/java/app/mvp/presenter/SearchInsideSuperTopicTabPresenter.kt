package app.mvp.presenter

import app.mvp.contract.ChannelPresenter
import com.pelnerex.vepor.mvp.present.SearchTabInsideSuperTopicPresent
import org.koin.core.scope.Scope

/**
 * The presenter of the result tabs of the search inside one super topic.
 */
fun Scope.SearchInsideSuperTopicTabPresenter(): ChannelPresenter = SearchTabInsideSuperTopicPresent(get(), get())
