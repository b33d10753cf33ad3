/*
 * Koin definition that builds a ChooseNearbyLocationPresent, taking its single constructor
 * dependency from the scope by type; it reads no definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ChooseNearbyLocationPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChooseNearbyLocationPresentDefinition: Function2<Scope, DefinitionParameters, ChooseNearbyLocationPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChooseNearbyLocationPresent {
        return ChooseNearbyLocationPresent(
            scope.get(),
        )
    }
}
