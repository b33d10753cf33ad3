/*
 * Assembles a Retrofit instance from the OkHttpClient and Gson resolved in the Koin scope, with a
 * build-dependent base URL and two converters.
 */
package com.pelnerex.vepor.di

import app.network.converter.GsonConverterFactory
import com.pelnerex.vepor.BuildConfig
import com.google.gson.Gson
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Any {
        // A non-null API_RELEASE wins; otherwise the fixed default is used, the same URL
        // OkHttpClientFactory registers for one of its domains.
        val baseUrl = BuildConfig.API_RELEASE ?: "https://api.weibo.cn/"
        return Retrofit.Builder()
            .client(scope.get<OkHttpClient>())
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>()))
            .build()
    }

}
