/*
 * Builds a new ShareScopeAdapter for Koin with no arguments, reading neither the scope nor the
 * definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ShareScopeAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object ShareScopeAdapterDefinition : Function2<Scope, DefinitionParameters, ShareScopeAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ShareScopeAdapter = ShareScopeAdapter()
}
