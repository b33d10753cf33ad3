/*
 * Builds SearchInsideSuperTopicPresent for Koin, resolving its one constructor argument from the
 * scope by type; definition parameters are ignored.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchInsideSuperTopicPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object SearchInsideSuperTopicPresentDefinition : Function2<Scope, DefinitionParameters, SearchInsideSuperTopicPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchInsideSuperTopicPresent {
        return SearchInsideSuperTopicPresent(p1.get())
    }
}
