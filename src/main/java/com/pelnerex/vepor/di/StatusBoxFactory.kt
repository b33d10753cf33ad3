/*
 * Provides the ObjectBox Box of Status entities as a Koin definition function, ignoring its scope
 * and parameters.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Status
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class StatusBoxFactory : Function2<Scope, DefinitionParameters, Box<Status>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<Status> {
    // Each call reads the store held by BoxStoreHolder rather than one captured at construction.
    return BoxStoreHolder.boxStore.boxFor(Status::class.java)
  }

  companion object {
    val instance = StatusBoxFactory()
  }
}
