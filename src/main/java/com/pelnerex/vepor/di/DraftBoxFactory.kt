/*
 * Hands Koin the ObjectBox Box holding Draft entities. The scope and definition parameters play no
 * part.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Draft
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DraftBoxFactory : Function2<Scope, DefinitionParameters, Box<Draft>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<Draft> {
    // The store is looked up on each invocation rather than captured when the factory is built.
    return BoxStoreHolder.boxStore.boxFor(Draft::class.java)
  }

  companion object {
    val instance = DraftBoxFactory()
  }
}
