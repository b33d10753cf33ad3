/*
 * Builds a StatusLocalSource from two qualified dependencies, "statusBox" then
 * "viewedStatusRecord"; this qualifier order has to follow the constructor's parameter order.
 */
package com.pelnerex.vepor.di

import app.status.repository.StatusLocalSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object StatusLocalSourceDefinition : Function2<Scope, DefinitionParameters, StatusLocalSource> {

    override operator fun invoke(factory: Scope, definition: DefinitionParameters): StatusLocalSource {
        return StatusLocalSource(factory.get(named("statusBox")), factory.get(named("viewedStatusRecord")))
    }

}
