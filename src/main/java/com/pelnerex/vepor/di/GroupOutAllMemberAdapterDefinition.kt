/*
 * Builds GroupOutAllMemberAdapter for Koin from two Int values the caller supplies as definition
 * parameters, not from the scope.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.GroupOutAllMemberAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupOutAllMemberAdapterDefinition : Function2<Scope, DefinitionParameters, GroupOutAllMemberAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupOutAllMemberAdapter {
        // Destructuring is positional: the first parameter becomes notAllowed and the second
        // becomes owner.
        val (notAllowed: Int, owner: Int) = p2
        return GroupOutAllMemberAdapter(notAllowed, owner)
    }
}
