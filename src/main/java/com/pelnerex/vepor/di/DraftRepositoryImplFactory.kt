/*
 * Builds a DraftRepositoryImpl from three ObjectBox boxes looked up by name in the Koin scope: one
 * for drafts, one for statuses and one for status comments.
 */
package com.pelnerex.vepor.di

import app.draft.repo.DraftRepositoryImpl
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class DraftRepositoryImplFactory : Function2<Scope, DefinitionParameters, DraftRepositoryImpl> {
  override
      fun invoke(scope: Scope, params: DefinitionParameters): DraftRepositoryImpl {
    // All three lookups request the same Box class, so only these names tell them apart. Each name
    // must match the one used where that box is declared.
    val qualifier0 = named("draftBox")
    val qualifier1 = named("statusBox")
    val qualifier2 = named("statusCommentBox")
    // The arguments go in the order draft box, status box, status comment box. The type argument
    // on each get is not checked against the name, so the named definition must really supply that
    // entity's box.
    return DraftRepositoryImpl(scope.get<Box<Draft>>(Box::class, qualifier0, null),
        scope.get<Box<Status>>(Box::class, qualifier1, null),
        scope.get<Box<StatusComment>>(Box::class, qualifier2, null))
  }

  companion object {
    val instance = DraftRepositoryImplFactory()
  }
}
