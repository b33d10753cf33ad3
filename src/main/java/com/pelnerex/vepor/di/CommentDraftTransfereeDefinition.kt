/*
 * Returns Transferee.getDefault for a Context that the caller must pass as the first definition
 * parameter; nothing is looked up from the scope itself.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CommentDraftTransfereeDefinition : Function2<Scope, DefinitionParameters, Transferee> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): Transferee {
        val (context: Context) = definition
        return Transferee.getDefault(context)
    }
}
