/*
 * Builds ShareScopePresent for Koin through its no-argument constructor; nothing is resolved from
 * the scope or the parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShareScopePresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object ShareScopePresentDefinition : Function2<Scope, DefinitionParameters, ShareScopePresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ShareScopePresent = ShareScopePresent()
}
