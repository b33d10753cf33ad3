/*
 * Builds a SavedStateStore around the box registered as "savedStateBox" in the Koin scope. The
 * definition parameters are ignored.
 */
package com.pelnerex.vepor.di

import app.savedstate.SavedStateStore
import com.pelnerex.vepor.mvp.bean.SavedState
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class SavedStateStoreFactory : Function2<Scope, DefinitionParameters, SavedStateStore> {
  override fun invoke(scope: Scope, params: DefinitionParameters): SavedStateStore {
    val qualifier0 = named("savedStateBox")
    // The type argument is not checked against the name, so the definition registered under
    // "savedStateBox" must really provide a box of SavedState.
    return SavedStateStore(scope.get<Box<SavedState>>(Box::class, qualifier0, null))
  }

  companion object {
    val instance = SavedStateStoreFactory()
  }
}
