/*
 * Koin definition that creates a SuperTopicHomePresent with two dependencies obtained from the
 * scope by their constructor parameter types; no definition parameters are needed.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SuperTopicHomePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuperTopicHomePresentDefinition: Function2<Scope, DefinitionParameters, SuperTopicHomePresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SuperTopicHomePresent {
        return SuperTopicHomePresent(
            scope.get(),
            scope.get()
        )
    }
}
