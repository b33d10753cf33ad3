/*
 * Creates a GroupRepository for Koin from the unqualified GroupApi found in the calling scope,
 * ignoring definition parameters.
 */
package com.pelnerex.vepor.di

import app.group.GroupRepository
import app.net.api.GroupApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GroupRepositoryFactory : Function2<Scope, DefinitionParameters, GroupRepository> {
  override fun invoke(scope: Scope, params: DefinitionParameters): GroupRepository {
    return GroupRepository(scope.get(GroupApi::class, null, null))
  }

  companion object {
    /**
     * A single shared instance serves as the definition function because the factory holds no
     * state.
     */
    val instance = GroupRepositoryFactory()
  }
}
