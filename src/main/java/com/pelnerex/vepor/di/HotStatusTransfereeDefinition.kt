/*
 * Koin definition that reads a Context from the first definition parameter and returns
 * Transferee.getDefault for that context, so callers must supply the Context when resolving.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotStatusTransfereeDefinition: Function2<Scope, DefinitionParameters, Transferee> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Transferee {
        val (context: Context) = params
        return Transferee.getDefault(context)
    }
}
