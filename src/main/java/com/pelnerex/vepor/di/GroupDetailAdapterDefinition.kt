/*
 * Builds a new GroupDetailAdapter for Koin with no constructor arguments; neither the scope nor
 * the definition parameters are read.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.GroupDetailAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupDetailAdapterDefinition : Function2<Scope, DefinitionParameters, GroupDetailAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupDetailAdapter = GroupDetailAdapter()
}
