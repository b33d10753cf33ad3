/*
 * Creates StatusRemoteSource with two dependencies, each looked up from the Koin scope by its
 * constructor parameter's type, with no qualifier.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.status.source.StatusRemoteSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusRemoteSourceDefinition : Function2<Scope, DefinitionParameters, StatusRemoteSource> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): StatusRemoteSource {
        return StatusRemoteSource(factory.get(), factory.get())
    }
}
