/*
 * Builds an InteractCommentAdapter from a user id that the caller must supply as the first
 * definition parameter, typed as Int by the destructuring declaration.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.InteractCommentAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InteractCommentAdapterDefinition : Function2<Scope, DefinitionParameters, InteractCommentAdapter> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): InteractCommentAdapter {
        val (userId: Int) = definition
        return InteractCommentAdapter(userId)
    }
}
