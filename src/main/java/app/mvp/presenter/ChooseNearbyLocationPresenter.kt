package app.mvp.presenter

import app.mvp.contract.LocationPresenter
import com.pelnerex.vepor.mvp.present.ChooseNearbyLocationPresent
import org.koin.core.scope.Scope

/**
 * The presenter of the nearby place picker.
 */
fun Scope.ChooseNearbyLocationPresenter(): LocationPresenter = ChooseNearbyLocationPresent(get())
