/*
 * Koin definition function that returns a new StatusLikeAdapter on each call, taking nothing from
 * the scope or the parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusLikeAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object StatusLikeAdapterFactory: Function2<Scope, DefinitionParameters, StatusLikeAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StatusLikeAdapter {
        return StatusLikeAdapter()
    }
}
