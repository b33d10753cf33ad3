/*
 * Koin definition that builds a StatusSourcePresent; its two constructor arguments are resolved
 * from the scope by type, in the order the constructor declares them.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.StatusSourcePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusSourcePresentDefinition: Function2<Scope, DefinitionParameters, StatusSourcePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StatusSourcePresent {
        return StatusSourcePresent(
            scope.get(),
            scope.get(),
        )
    }
}
