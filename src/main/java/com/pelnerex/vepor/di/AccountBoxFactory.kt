/*
 * Supplies the ObjectBox Box of Account entities to Koin as a definition function. It ignores both
 * the scope and the definition parameters.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Account
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AccountBoxFactory : Function2<Scope, DefinitionParameters, Box<Account>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<Account> {
    // The store is read from BoxStoreHolder each time this runs, not when the factory object is
    // created.
    return BoxStoreHolder.boxStore.boxFor(Account::class.java)
  }

  companion object {
    val instance = AccountBoxFactory()
  }
}
