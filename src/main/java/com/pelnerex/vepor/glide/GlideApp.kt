/*
 * Hands out Glide request managers for a context through one static call, reached from Java as
 * GlideApp.with.
 */
package com.pelnerex.vepor.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide's generated entry point for [GlideLoaderModule]: requests come from [Glide.with], which
 * applies the module's options.
 */
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
