/*
 * Koin definition that instantiates StatusSourceAdapter with no arguments, drawing nothing from
 * the scope or the supplied parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusSourceAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusSourceAdapterDefinition: Function2<Scope, DefinitionParameters, StatusSourceAdapter> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StatusSourceAdapter {
        return StatusSourceAdapter()
    }
}
