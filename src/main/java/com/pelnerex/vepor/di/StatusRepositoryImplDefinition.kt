/*
 * Creates StatusRepositoryImpl from two unqualified scope lookups, each resolved by the type
 * Kotlin infers from the constructor parameter it fills.
 */
package com.pelnerex.vepor.di

import app.status.repository.StatusRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusRepositoryImplDefinition : Function2<Scope, DefinitionParameters, StatusRepositoryImpl> {

    override operator fun invoke(factory: Scope, definition: DefinitionParameters): StatusRepositoryImpl {
        return StatusRepositoryImpl(factory.get(), factory.get())
    }

}
