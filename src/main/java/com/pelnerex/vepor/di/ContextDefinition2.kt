/*
 * Yields Transferee.getDefault applied to the first injection parameter, so callers must pass that
 * argument.
 */
package com.pelnerex.vepor.di

import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContextDefinition2 : Scope.(DefinitionParameters) -> Transferee = {
    Transferee.getDefault(it.component1())
}
