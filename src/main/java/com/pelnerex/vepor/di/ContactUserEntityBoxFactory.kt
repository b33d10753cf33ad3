/*
 * Provides the ObjectBox Box for ContactUserEntity records as a Koin definition function, ignoring
 * its scope and parameters.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContactUserEntityBoxFactory : Function2<Scope, DefinitionParameters, Box<ContactUserEntity>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<ContactUserEntity> {
    // The box comes from the store held by BoxStoreHolder at the moment of the call.
    return BoxStoreHolder.boxStore.boxFor(ContactUserEntity::class.java)
  }

  companion object {
    val instance = ContactUserEntityBoxFactory()
  }
}
