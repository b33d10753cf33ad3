/*
 * Provides the ObjectBox Box of VisitedUserRecord entries to Koin, with the scope and definition
 * parameters ignored.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class VisitedUserRecordBoxFactory : Function2<Scope, DefinitionParameters, Box<VisitedUserRecord>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<VisitedUserRecord> {
    // Each call asks BoxStoreHolder's store for the box, so that store must be available when Koin
    // resolves this definition.
    return BoxStoreHolder.boxStore.boxFor(VisitedUserRecord::class.java)
  }

  companion object {
    val instance = VisitedUserRecordBoxFactory()
  }
}
