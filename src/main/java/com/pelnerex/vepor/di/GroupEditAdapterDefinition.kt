/*
 * Builds a plain GroupEditAdapter for Koin; the scope and definition parameters passed in are both
 * left unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.GroupEditAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupEditAdapterDefinition : Function2<Scope, DefinitionParameters, GroupEditAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupEditAdapter = GroupEditAdapter()
}
