/*
 * Creates the HTTP logging interceptor that OkHttpClientFactory resolves from the scope and adds
 * to the client it builds.
 */
package com.pelnerex.vepor.di

import kotlin.jvm.functions.Function2
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoggingInterceptorFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // At BODY level every call's request and response lines, headers and bodies are logged.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }
}
