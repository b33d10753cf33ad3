package com.pelnerex.vepor.di

import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.ProfileFollowerPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

object ProfileFollowerPresentFactory: Function2<Scope, a, ProfileFollowerPresent> {
  override fun invoke(scope: Scope, params: a): ProfileFollowerPresent {
    // Only the search repository is resolved; params is never read here.
    return ProfileFollowerPresent(scope.get<SearchRepository>())
  }
}
