/*
 * Koin definition lambda that constructs a new WatermarkAdapter with no arguments and no lookups.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.WatermarkAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WatermarkAdapterDefinition : Scope.(DefinitionParameters) -> WatermarkAdapter = {
    WatermarkAdapter()
}
