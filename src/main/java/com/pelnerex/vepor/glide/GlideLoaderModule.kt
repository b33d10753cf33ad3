/*
 * Sets up the app-wide Glide instance. Every request starts from options with high priority, a
 * preference for ARGB_8888 decoding and no disk caching. GlideUrl models are fetched as
 * InputStreams through OkHttp. Glide modules declared in the manifest are not parsed, so only this
 * module's settings apply.
 */
package com.pelnerex.vepor.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

class GlideLoaderModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 将请求选项交给 builder
        builder.setDefaultRequestOptions(
                RequestOptions()
                        .priority(Priority.HIGH)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
        )
    }

    /**
     * 注册 GlideUrl 的 InputStream 加载器
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace removes every loader already registered for GlideUrl to InputStream and keeps
        // only this OkHttp factory, so no default URL loader is left as a fallback.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }

    override fun isManifestParsingEnabled() = false
}
