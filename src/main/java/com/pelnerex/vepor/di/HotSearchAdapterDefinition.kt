/*
 * Supplies a HotSearchAdapter that has no dependencies; neither the scope nor the definition
 * parameters are read, so any passed parameters are ignored.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.HotSearchAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotSearchAdapterDefinition : Function2<Scope, DefinitionParameters, HotSearchAdapter> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): HotSearchAdapter {
        return HotSearchAdapter()
    }
}
