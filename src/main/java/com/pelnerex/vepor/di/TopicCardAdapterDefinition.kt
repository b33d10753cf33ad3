/*
 * Supplies a TopicCardAdapter built with no arguments; nothing is read from the scope or from the
 * definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.TopicCardAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TopicCardAdapterDefinition : Function2<Scope, DefinitionParameters, TopicCardAdapter> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): TopicCardAdapter {
        return TopicCardAdapter()
    }
}
