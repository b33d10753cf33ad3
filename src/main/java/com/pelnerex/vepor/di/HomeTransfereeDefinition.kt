/*
 * Koin definition that expects a Context as the first definition parameter and returns the
 * Transferee that Transferee.getDefault produces for it.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeTransfereeDefinition: Function2<Scope, DefinitionParameters, Transferee> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Transferee {
        val (context: Context) = params
        return Transferee.getDefault(context)
    }
}
