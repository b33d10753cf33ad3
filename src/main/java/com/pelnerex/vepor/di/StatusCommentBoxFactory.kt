/*
 * Gives Koin the ObjectBox Box that holds StatusComment entities. The scope and parameters play no
 * part.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.StatusComment
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class StatusCommentBoxFactory : Function2<Scope, DefinitionParameters, Box<StatusComment>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<StatusComment> {
    // The store is taken from BoxStoreHolder at the time of the call, so it must be ready before
    // this definition is resolved.
    return BoxStoreHolder.boxStore.boxFor(StatusComment::class.java)
  }

  companion object {
    val instance = StatusCommentBoxFactory()
  }
}
