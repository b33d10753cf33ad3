/*
 * Koin definition that constructs a HotStatusPresent; both constructor arguments are looked up in
 * the scope by their declared types, and no parameters are used.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.HotStatusPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotStatusPresentDefinition: Function2<Scope, DefinitionParameters, HotStatusPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HotStatusPresent {
        return HotStatusPresent(
            scope.get(),
            scope.get(),
        )
    }
}
