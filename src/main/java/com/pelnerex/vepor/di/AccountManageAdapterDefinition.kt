/*
 * Builds a new AccountManageAdapter for Koin, taking no dependencies from the scope and ignoring
 * any definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.AccountManageAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object AccountManageAdapterDefinition : Function2<Scope, DefinitionParameters, AccountManageAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AccountManageAdapter = AccountManageAdapter()
}
