/*
 * Returns the Transferee from getDefault, given the first definition parameter that the caller
 * supplies.
 */
package com.pelnerex.vepor.di

import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContextDefinition19 : Scope.(DefinitionParameters) -> Transferee = {
    Transferee.getDefault(it.component1())
}
