/*
 * Builds a new StatusCommentAdapter for Koin with no constructor arguments; the scope and
 * definition parameters are left unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object StatusCommentAdapterDefinition : Function2<Scope, DefinitionParameters, StatusCommentAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): StatusCommentAdapter = StatusCommentAdapter()
}
