/*
 * Koin definition that constructs a SuperTopicMinePresent, filling both constructor parameters
 * through type-based scope lookups and ignoring the definition parameters entirely.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SuperTopicMinePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuperTopicMinePresentDefinition: Function2<Scope, DefinitionParameters, SuperTopicMinePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SuperTopicMinePresent {
        return SuperTopicMinePresent(
            scope.get(),
            scope.get()
        )
    }
}
