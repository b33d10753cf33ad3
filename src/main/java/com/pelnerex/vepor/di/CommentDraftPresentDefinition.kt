/*
 * Creates CommentDraftPresent from two scope-resolved dependencies; both need unqualified
 * definitions of their constructor parameter types in the resolving scope.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.CommentDraftPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CommentDraftPresentDefinition : Function2<Scope, DefinitionParameters, CommentDraftPresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): CommentDraftPresent {
        return CommentDraftPresent(factory.get(), factory.get())
    }
}
