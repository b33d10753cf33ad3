/*
 * Resolves Retrofit from the calling scope and returns a Retrofit-generated implementation of
 * CommentApi; the definition parameters are not used.
 */
package com.pelnerex.vepor.di

import app.net.api.CommentApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object CommentApiProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return p1.get<Retrofit>().create(CommentApi::class.java)
    }
}
