/*
 * Gives Koin the ObjectBox Box that holds Notify entities, ignoring scope and parameters.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Notify
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NotifyBoxFactory : Function2<Scope, DefinitionParameters, Box<Notify>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<Notify> {
    // The store is fetched from BoxStoreHolder on every call, not stored in the factory.
    return BoxStoreHolder.boxStore.boxFor(Notify::class.java)
  }

  companion object {
    val instance = NotifyBoxFactory()
  }
}
