/*
 * Koin definition function that builds a NearbyStatusPresent around the StatusRepository resolved
 * from the calling scope, ignoring the definition parameters.
 */
package com.pelnerex.vepor.di

import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.NearbyStatusPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object NearbyStatusPresentFactory: Function2<Scope, DefinitionParameters, NearbyStatusPresent> {
  override fun invoke(scope: Scope, params: DefinitionParameters): NearbyStatusPresent {
    return NearbyStatusPresent(scope.get<StatusRepository>())
  }
}
