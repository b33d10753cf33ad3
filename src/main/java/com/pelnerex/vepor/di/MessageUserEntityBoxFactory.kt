/*
 * Supplies the ObjectBox Box of MessageUserEntity records as a Koin definition function. The scope
 * and parameters go unused.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MessageUserEntityBoxFactory : Function2<Scope, DefinitionParameters, Box<MessageUserEntity>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<MessageUserEntity> {
    // The box is taken from BoxStoreHolder's store at call time, so that store must exist before
    // resolution.
    return BoxStoreHolder.boxStore.boxFor(MessageUserEntity::class.java)
  }

  companion object {
    val instance = MessageUserEntityBoxFactory()
  }
}
