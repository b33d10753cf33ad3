/*
 * Koin definition that returns a freshly constructed NearbyLocationAdapter; it needs nothing from
 * the scope and ignores any definition parameters passed in.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.NearbyLocationAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NearbyLocationAdapterDefinition: Function2<Scope, DefinitionParameters, NearbyLocationAdapter> {
    override fun invoke(scope: Scope, params: DefinitionParameters): NearbyLocationAdapter {
        return NearbyLocationAdapter()
    }
}
