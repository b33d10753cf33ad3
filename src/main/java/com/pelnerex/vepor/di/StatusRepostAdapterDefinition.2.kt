package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * No-argument construction; nothing is resolved from the scope.
 */
val StatusRepostAdapterDefinition : Scope.(DefinitionParameters) -> StatusRepostAdapter = {
    StatusRepostAdapter()
}
