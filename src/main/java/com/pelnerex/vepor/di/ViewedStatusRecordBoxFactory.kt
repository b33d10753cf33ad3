/*
 * Supplies the ObjectBox Box of ViewedStatusRecord entries as a Koin definition function. The
 * scope and parameters are unused.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ViewedStatusRecordBoxFactory : Function2<Scope, DefinitionParameters, Box<ViewedStatusRecord>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<ViewedStatusRecord> {
    // The box is obtained from BoxStoreHolder's store on every invocation instead of being cached
    // here.
    return BoxStoreHolder.boxStore.boxFor(ViewedStatusRecord::class.java)
  }

  companion object {
    val instance = ViewedStatusRecordBoxFactory()
  }
}
