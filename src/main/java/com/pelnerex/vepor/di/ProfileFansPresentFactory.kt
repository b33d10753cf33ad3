/*
 * Koin definition function that creates a ProfileFansPresent from a SearchRepository and a
 * UserRepository, both taken from the calling scope in that order, ignoring the parameters.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import app.user.UserRepository
import com.pelnerex.vepor.mvp.present.ProfileFansPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object ProfileFansPresentFactory: Function2<Scope, DefinitionParameters, ProfileFansPresent> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileFansPresent {
    return ProfileFansPresent(
        scope.get<SearchRepository>(),
        scope.get<UserRepository>()
    )
  }
}
