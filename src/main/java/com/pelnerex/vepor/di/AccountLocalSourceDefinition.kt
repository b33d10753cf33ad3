/*
 * Builds an AccountLocalSource for Koin from the dependency registered under the "accountBox"
 * qualifier, which must exist in the resolving scope.
 */
package com.pelnerex.vepor.di

import app.account.data.AccountLocalSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AccountLocalSourceDefinition : Function2<Scope, DefinitionParameters, AccountLocalSource> {

  override operator fun invoke(factory: Scope, definition: DefinitionParameters): AccountLocalSource {
    return AccountLocalSource(factory.get(named("accountBox")))
  }

}
