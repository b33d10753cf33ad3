/*
 * Builds a NoticeStore for Koin from two named ObjectBox boxes resolved from the calling scope:
 * one of Notify entries and one of Status entries.
 */
package com.pelnerex.vepor.di

import app.notice.NoticeStore
import com.pelnerex.vepor.mvp.bean.Notify
import com.pelnerex.vepor.mvp.bean.Status
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class NoticeStoreFactory : Function2<Scope, DefinitionParameters, NoticeStore> {
  override fun invoke(scope: Scope, params: DefinitionParameters): NoticeStore {
    // Both lookups ask for the raw Box class, so these names alone pick which box comes back. They
    // must equal the names the boxes are registered under.
    val qualifier0 = named("notifyBox")
    val qualifier1 = named("statusBox")
    // The Notify box is the first argument and the Status box the second.
    return NoticeStore(scope.get<Box<Notify>>(Box::class, qualifier0, null),
        scope.get<Box<Status>>(Box::class, qualifier1, null))
  }

  companion object {
    val instance = NoticeStoreFactory()
  }
}
