/*
 * Builds VisitedUserPresent for Koin, resolving its three constructor arguments from the scope,
 * each by the type the constructor declares.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.VisitedUserPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object VisitedUserPresentDefinition : Function2<Scope, DefinitionParameters, VisitedUserPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): VisitedUserPresent = VisitedUserPresent(p1.get(), p1.get(), p1.get())
}
