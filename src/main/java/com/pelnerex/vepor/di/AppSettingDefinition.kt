/*
 * Koin definition that resolves the SettingStore registered under the "appSetting" name, so
 * consumers get that named instance rather than an unqualified SettingStore.
 */
package com.pelnerex.vepor.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import setting.store.SettingStore

object AppSettingDefinition : Function2<Scope, DefinitionParameters, SettingStore> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingStore {
        return scope.get(qualifier = named("appSetting"))
    }
}
