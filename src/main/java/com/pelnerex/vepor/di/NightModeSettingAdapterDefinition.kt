/*
 * Koin definition that creates a new NightModeSettingAdapter on each invocation, without
 * consulting the scope or the definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.NightModeSettingAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NightModeSettingAdapterDefinition: Function2<Scope, DefinitionParameters, NightModeSettingAdapter> {
    override fun invoke(scope: Scope, params: DefinitionParameters): NightModeSettingAdapter {
        return NightModeSettingAdapter()
    }
}
