/*
 * Supplies the ObjectBox Box of AppSetting entities as a Koin definition function, with the scope
 * and parameters unused.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.AppSetting
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AppSettingBoxFactory : Function2<Scope, DefinitionParameters, Box<AppSetting>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<AppSetting> {
    // Each call asks the store in BoxStoreHolder for the box, so that store must be ready before
    // Koin resolves this definition.
    return BoxStoreHolder.boxStore.boxFor(AppSetting::class.java)
  }

  companion object {
    val instance = AppSettingBoxFactory()
  }
}
