/*
 * Koin definition that destructures a Context from the definition parameters and hands it to
 * Transferee.getDefault, so resolution requires that Context argument.
 */
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuperTopicTransfereeDefinition: Function2<Scope, DefinitionParameters, Transferee> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Transferee {
        val (context: Context) = params
        return Transferee.getDefault(context)
    }
}
