/*
 * Builds StatusDraftAdapter with null as its first constructor argument and a callback taken from
 * the definition parameters as its second, so callers must pass that callback.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusDraftAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusDraftAdapterDefinition : Function2<Scope, DefinitionParameters, StatusDraftAdapter> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): StatusDraftAdapter {
        // First definition parameter is the adapter's three-argument callback.
        return StatusDraftAdapter(null, definition.component1())
    }
}
