/*
 * Builds a ProfileCardPresent from two repositories resolved in the calling scope, and never reads
 * the definition parameters.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.ProfileCardPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object ProfileCardPresentFactory: Function2<Scope, DefinitionParameters, ProfileCardPresent> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileCardPresent {
    // The SearchRepository lookup runs first and is passed first, then the StatusRepository, both
    // on every invoke.
    return ProfileCardPresent(
        scope.get<SearchRepository>(),
        scope.get<StatusRepository>()
    )
  }
}
