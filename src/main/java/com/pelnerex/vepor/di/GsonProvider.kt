/*
 * Returns the Gson from GsonFactory's singleton accessor rather than building one here, giving
 * RetrofitFactory a Gson to resolve for its converter.
 */
package com.pelnerex.vepor.di

import com.hjq.gson.factory.GsonFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return GsonFactory.getSingletonGson()
    }
}
