package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Positional parameters: the first becomes displayMode, the second onMultiImageClick; callers must keep that
 * order.
 */
val SearchBaseAdapterDefinition : Scope.(DefinitionParameters) -> SearchBaseAdapter = {
    SearchBaseAdapter(
            emptyList(),
            displayMode = it.component1(),
            onMultiImageClick = it.component2()
    )
}
