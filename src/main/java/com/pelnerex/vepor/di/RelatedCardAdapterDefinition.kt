/*
 * Koin definition lambda that constructs a new RelatedCardAdapter with no arguments and no scope
 * lookups.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.RelatedCardAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RelatedCardAdapterDefinition : Scope.(DefinitionParameters) -> RelatedCardAdapter = {
    RelatedCardAdapter()
}
