/*
 * Creates the FriendshipApi service by resolving Retrofit from the Koin scope and calling create;
 * resolution fails if no Retrofit definition is registered.
 */
package com.pelnerex.vepor.di

import app.net.api.FriendshipApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object FriendshipApiProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return p1.get<Retrofit>().create(FriendshipApi::class.java)
    }
}
