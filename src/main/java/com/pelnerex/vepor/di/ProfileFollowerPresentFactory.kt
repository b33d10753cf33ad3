/*
 * Koin definition function that wraps the scope's SearchRepository in a new
 * ProfileFollowerPresent; the definition parameters passed in are never read.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.ProfileFollowerPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object ProfileFollowerPresentFactory: Function2<Scope, DefinitionParameters, ProfileFollowerPresent> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileFollowerPresent {
    return ProfileFollowerPresent(scope.get<SearchRepository>())
  }
}
