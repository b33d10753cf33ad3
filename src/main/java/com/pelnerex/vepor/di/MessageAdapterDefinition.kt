/*
 * Supplies a MessageAdapter built with no arguments; the scope and the definition parameters are
 * both left unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.MessageAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MessageAdapterDefinition : Function2<Scope, DefinitionParameters, MessageAdapter> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): MessageAdapter {
        return MessageAdapter()
    }
}
