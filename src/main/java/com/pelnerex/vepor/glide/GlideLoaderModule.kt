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

class GlideLoaderModule : AppGlideModule() {

    /**
     * Every request defaults to high priority, ARGB_8888 decoding at 4 bytes per pixel, and no
     * disk cache, so evicted images load from source again.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 将请求选项交给 builder
        builder.m = g.g.a.e(
                builder,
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
        registry.i(GlideUrl::class.java, InputStream::class.java, g.g.a.m.a.c.a())
    }

    /**
     * False stops Glide scanning the manifest for modules, so only this module applies.
     */
    override fun isManifestParsingEnabled() = false
}
