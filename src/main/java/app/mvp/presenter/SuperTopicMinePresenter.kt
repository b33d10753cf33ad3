package app.mvp.presenter

import app.mvp.contract.SuperTopicProfilePresenter
import com.pelnerex.vepor.mvp.present.SuperTopicMinePresent
import org.koin.core.scope.Scope

/**
 * The presenter of the "my super topics" tab.
 */
fun Scope.SuperTopicMinePresenter(): SuperTopicProfilePresenter = SuperTopicMinePresent(get(), get())
