/*
 * Builds the app's OkHttpClient: named base-URL domains are registered with RetrofitUrlManager,
 * the builder is wrapped so requests can switch between them, and logging, timeouts and a
 * connection pool are added.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.BuildConfig
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OkHttpClientFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        val manager = RetrofitUrlManager.getInstance()
        manager.putDomain("cnWeibo", "https://api.weibo.cn/")
        manager.putDomain("comWeibo", "https://api.weibo.com/")
        manager.putDomain("intlWeibo", "https://weibointl.api.weibo.cn/")
        manager.putDomain("uploadWeibo", "https://upload.api.weibo.com/")
        // When a release API URL is configured, all four domain names are remapped to that one
        // URL, replacing the defaults just registered.
        BuildConfig.API_RELEASE?.let { api -> listOf("cnWeibo", "comWeibo", "intlWeibo", "uploadWeibo").forEach { manager.putDomain(it, api) } }
        // Wrapping the builder installs RetrofitUrlManager's handling, which is what lets the
        // registered domain names take effect on requests.
        val builder = manager.with(OkHttpClient.Builder())
        val b = builder.addInterceptor(p1.get<HttpLoggingInterceptor>())
        // The pool keeps at most 32 idle connections, each for up to five minutes.
        return b.connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(5L, TimeUnit.SECONDS).connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .build()

    }
}
