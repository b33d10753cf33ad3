/*
 * Returns the Transferee that Transferee.getDefault gives for a Context the caller passes as the
 * first definition parameter; nothing is read from the scope.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TransfereeContextProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        val context = p2.component1<Context>()
        return Transferee.getDefault(context)
    }
}
