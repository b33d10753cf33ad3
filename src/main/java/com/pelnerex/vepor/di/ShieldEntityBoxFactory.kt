/*
 * Hands Koin the ObjectBox Box of ShieldEntity records as a definition function with unused scope
 * and parameters.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ShieldEntityBoxFactory : Function2<Scope, DefinitionParameters, Box<ShieldEntity>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<ShieldEntity> {
    // The box comes from BoxStoreHolder's store, looked up freshly on each call.
    return BoxStoreHolder.boxStore.boxFor(ShieldEntity::class.java)
  }

  companion object {
    val instance = ShieldEntityBoxFactory()
  }
}
