/*
 * Resolves Retrofit from the scope and returns its generated UploadApi implementation, built on
 * the same Retrofit type the other API providers resolve.
 */
package com.pelnerex.vepor.di

import app.net.api.UploadApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object UploadApiProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        val uploadApi = p1.get<Retrofit>()
        return uploadApi.create(UploadApi::class.java)
    }
}
