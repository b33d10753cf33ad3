package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeRepository
import com.pelnerex.vepor.mvp.present.StatusLikePresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

object StatusLikePresentFactory: Function2<Scope, a, StatusLikePresent> {
    override fun invoke(scope: Scope, params: a): StatusLikePresent {
        // Throws if the scope has no AttitudeRepository definition; params is never read.
        return StatusLikePresent(scope.get<AttitudeRepository>())
    }
}
