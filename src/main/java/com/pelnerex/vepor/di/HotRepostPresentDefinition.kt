/*
 * Koin definition that constructs a HotRepostPresent with its one dependency resolved from the
 * scope by type, ignoring definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.HotRepostPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotRepostPresentDefinition : Function2<Scope, DefinitionParameters, HotRepostPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HotRepostPresent {
        return HotRepostPresent(scope.get())
    }
}
