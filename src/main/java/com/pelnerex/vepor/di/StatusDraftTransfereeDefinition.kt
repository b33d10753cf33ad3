/*
 * Returns Transferee.getDefault for the Context passed as the first definition parameter; since
 * statusDraftModule scopes it, the Context is used when each scope first resolves it.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusDraftTransfereeDefinition : Function2<Scope, DefinitionParameters, Transferee> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): Transferee {
        val (context: Context) = definition
        return Transferee.getDefault(context)
    }
}
