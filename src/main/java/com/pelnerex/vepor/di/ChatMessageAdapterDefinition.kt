package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ChatMessageAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatMessageAdapterDefinition : Function2<Scope, DefinitionParameters, ChatMessageAdapter> {
    /**
     * Callers must pass the callbacks in this order, or the casts to the constructor's function
     * types fail.
     */
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): ChatMessageAdapter {
        // Two callbacks passed as definition parameters: a two-argument one, then a three-argument one.
        return ChatMessageAdapter(definition.component1(), definition.component2())
    }
}
