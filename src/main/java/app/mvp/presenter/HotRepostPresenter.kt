package app.mvp.presenter

import app.mvp.contract.RepostPresenter
import com.pelnerex.vepor.mvp.present.HotRepostPresent
import org.koin.core.scope.Scope

/**
 * The hot reposts list's presenter.
 */
fun Scope.HotRepostPresenter(): RepostPresenter = HotRepostPresent(get())
