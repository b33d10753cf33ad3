/*
 * Builds a new ReceiveLikePresent each time it runs, resolving the AttitudeRepository and
 * AppRepository it needs from the Koin scope and ignoring definition parameters.
 */
package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeRepository
import app.user.repository.AppRepository
import com.pelnerex.vepor.mvp.present.ReceiveLikePresent
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReceiveLikePresenterProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return ReceiveLikePresent(p1.get<AttitudeRepository>(), p1.get<AppRepository>())
    }
}
