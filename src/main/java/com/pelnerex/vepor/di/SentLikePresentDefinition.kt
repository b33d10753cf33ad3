/*
 * Koin definition that creates a SentLikePresent whose two constructor dependencies come from the
 * scope by type, with definition parameters left unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SentLikePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SentLikePresentDefinition : Function2<Scope, DefinitionParameters, SentLikePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SentLikePresent {
        return SentLikePresent(
            scope.get(),
            scope.get()
        )
    }
}
