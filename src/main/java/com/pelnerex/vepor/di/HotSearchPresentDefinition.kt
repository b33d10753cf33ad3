/*
 * Creates HotSearchPresent with its one dependency looked up from the Koin scope by the
 * constructor parameter's type, ignoring any definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.HotSearchPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotSearchPresentDefinition : Function2<Scope, DefinitionParameters, HotSearchPresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): HotSearchPresent {
        return HotSearchPresent(factory.get())
    }
}
