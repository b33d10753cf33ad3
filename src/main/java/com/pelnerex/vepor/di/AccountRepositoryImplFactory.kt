/*
 * Builds an AccountRepositoryImpl for Koin by resolving its remote and local account sources from
 * the calling scope. The definition parameters are not read.
 */
package com.pelnerex.vepor.di

import app.account.data.AccountLocalSource
import app.account.data.AccountRemoteSource
import app.account.data.AccountRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AccountRepositoryImplFactory : Function2<Scope, DefinitionParameters, AccountRepositoryImpl> {
  override fun invoke(scope: Scope, params: DefinitionParameters): AccountRepositoryImpl {
    // Both lookups pass no qualifier, so each source must be registered without a name. The remote
    // source goes in as the first constructor argument and the local source as the second.
    return AccountRepositoryImpl(scope.get(AccountRemoteSource::class, null, null),
        scope.get(AccountLocalSource::class, null, null))
  }

  companion object {
    val instance = AccountRepositoryImplFactory()
  }
}
