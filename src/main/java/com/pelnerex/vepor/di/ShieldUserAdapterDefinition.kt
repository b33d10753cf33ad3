/*
 * Builds ShieldUserAdapter for Koin from two Int definition parameters supplied by the caller, not
 * resolved from the scope.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ShieldUserAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object ShieldUserAdapterDefinition : Function2<Scope, DefinitionParameters, ShieldUserAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ShieldUserAdapter {
        // Destructuring is positional: the first parameter becomes notAllowed and the second
        // becomes owner.
        val (notAllowed: Int, owner: Int) = p2
        return ShieldUserAdapter(notAllowed, owner)
    }
}
