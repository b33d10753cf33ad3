/*
 * Builds a StatusLikePresent for Koin, handing it the AttitudeRepository resolved from the calling
 * scope; the definition parameters are never read.
 */
package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeRepository
import com.pelnerex.vepor.mvp.present.StatusLikePresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object StatusLikePresentFactory: Function2<Scope, DefinitionParameters, StatusLikePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StatusLikePresent {
        return StatusLikePresent(scope.get<AttitudeRepository>())
    }
}
