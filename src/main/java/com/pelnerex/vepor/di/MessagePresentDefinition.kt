/*
 * Creates MessagePresent from two dependencies that the Koin scope resolves by the types of its
 * constructor parameters, without qualifiers.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.MessagePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MessagePresentDefinition : Function2<Scope, DefinitionParameters, MessagePresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): MessagePresent {
        return MessagePresent(factory.get(), factory.get())
    }
}
