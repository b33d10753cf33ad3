/*
 * Koin definition that produces a new StatusRepostAdapter through its no-argument constructor,
 * independent of the scope and of any definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusRepostAdapterDefinition : Function2<Scope, DefinitionParameters, StatusRepostAdapter> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StatusRepostAdapter {
        return StatusRepostAdapter()
    }
}
