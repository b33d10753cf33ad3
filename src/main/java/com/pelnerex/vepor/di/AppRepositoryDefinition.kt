/*
 * Creates AppRepositoryImpl with two dependencies, each resolved from the Koin scope by the type
 * Kotlin infers from the matching constructor parameter.
 */
package com.pelnerex.vepor.di

import app.user.repository.AppRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppRepositoryDefinition : Function2<Scope, DefinitionParameters, AppRepositoryImpl> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): AppRepositoryImpl {
        return AppRepositoryImpl(factory.get(), factory.get())
    }
}
