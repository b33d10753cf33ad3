/*
 * Koin definition that builds a SuperTopicTabVideoPresent from two scope lookups keyed by the
 * constructor parameter types; a missing registration makes resolution fail.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SuperTopicTabVideoPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuperTopicTabVideoPresentDefinition: Function2<Scope, DefinitionParameters, SuperTopicTabVideoPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SuperTopicTabVideoPresent {
        return SuperTopicTabVideoPresent(
            scope.get(),
            scope.get()
        )
    }
}
