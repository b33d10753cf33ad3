/*
 * Builds an AccountRemoteSource for Koin; its single constructor argument is resolved from the
 * scope by the parameter's declared type, without a qualifier.
 */
package com.pelnerex.vepor.di

import app.account.data.AccountRemoteSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AccountRemoteSourceDefinition : Function2<Scope, DefinitionParameters, AccountRemoteSource> {

  override operator fun invoke(factory: Scope, definition: DefinitionParameters): AccountRemoteSource {
    return AccountRemoteSource(factory.get())
  }

}
