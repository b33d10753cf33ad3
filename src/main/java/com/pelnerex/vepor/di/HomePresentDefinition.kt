/*
 * Koin definition that builds a HomePresent; each of its seven constructor arguments is resolved
 * from the scope by its inferred parameter type, so every one of those types must be registered.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.HomePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomePresentDefinition : Function2<Scope, DefinitionParameters, HomePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomePresent {
        return HomePresent(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
