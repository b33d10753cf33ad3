package com.pelnerex.vepor.di

import app.search.SearchRepository
import app.user.UserRepository
import com.pelnerex.vepor.mvp.present.ProfileFansPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

object ProfileFansPresentFactory: Function2<Scope, a, ProfileFansPresent> {
  override fun invoke(scope: Scope, params: a): ProfileFansPresent {
    // Both repositories are looked up in constructor order, search before user; params unused.
    return ProfileFansPresent(
        scope.get<SearchRepository>(),
        scope.get<UserRepository>()
    )
  }
}
