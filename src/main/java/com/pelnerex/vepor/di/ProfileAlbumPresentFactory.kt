package com.pelnerex.vepor.di

import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.ProfileAlbumPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

object ProfileAlbumPresentFactory: Function2<Scope, a, ProfileAlbumPresent> {
  override fun invoke(scope: Scope, params: a): ProfileAlbumPresent {
    // Resolves just the search repository from the scope; params is ignored.
    return ProfileAlbumPresent(scope.get<SearchRepository>())
  }
}
