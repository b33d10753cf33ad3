/*
 * Creates SingleChatPresent from three scope-resolved dependencies, where each factory.get() call
 * takes its type from the constructor parameter it fills.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SingleChatPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SingleChatPresentDefinition : Function2<Scope, DefinitionParameters, SingleChatPresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): SingleChatPresent {
        return SingleChatPresent(factory.get(), factory.get(), factory.get())
    }
}
