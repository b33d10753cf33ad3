/*
 * Provides the ObjectBox Box of SavedState entities as a Koin definition function. The scope and
 * definition parameters are not used.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.SavedState
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SavedStateBoxFactory : Function2<Scope, DefinitionParameters, Box<SavedState>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<SavedState> {
    // Each invocation reads the store that BoxStoreHolder holds at that moment.
    return BoxStoreHolder.boxStore.boxFor(SavedState::class.java)
  }

  companion object {
    val instance = SavedStateBoxFactory()
  }
}
