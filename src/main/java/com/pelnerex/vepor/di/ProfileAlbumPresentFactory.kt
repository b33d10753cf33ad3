/*
 * Koin definition function producing a ProfileAlbumPresent whose only dependency, a
 * SearchRepository, comes from the scope; the definition parameters go unused.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.ProfileAlbumPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object ProfileAlbumPresentFactory: Function2<Scope, DefinitionParameters, ProfileAlbumPresent> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileAlbumPresent {
    return ProfileAlbumPresent(scope.get<SearchRepository>())
  }
}
