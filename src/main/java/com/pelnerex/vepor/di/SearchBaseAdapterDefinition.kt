package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Positional parameters: the first becomes searchType, the second callback; callers must keep that
 * order.
 */
val SearchBaseAdapterDefinition : Scope.(DefinitionParameters) -> SearchBaseAdapter = {
    SearchBaseAdapter(
            null,
            searchType = it.component1(),
            callback = it.component2()
    )
}
