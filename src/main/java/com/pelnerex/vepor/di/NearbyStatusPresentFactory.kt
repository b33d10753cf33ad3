package com.pelnerex.vepor.di

import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.NearbyStatusPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

object NearbyStatusPresentFactory: Function2<Scope, a, NearbyStatusPresent> {
  override fun invoke(scope: Scope, params: a): NearbyStatusPresent {
    // Needs a StatusRepository in the scope; params plays no part here.
    return NearbyStatusPresent(scope.get<StatusRepository>())
  }
}
