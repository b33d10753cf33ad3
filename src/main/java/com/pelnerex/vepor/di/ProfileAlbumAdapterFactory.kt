package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

object ProfileAlbumAdapterFactory: Function2<Scope, a, ProfileAlbumAdapter> {
  override fun invoke(scope: Scope, params: a): ProfileAlbumAdapter {
    // first and second definition parameters, by position
    val w = params.a<Int>(0, Int::class)
    val h = params.a<Int>(1, Int::class)
    // Swapping the two values at the call site swaps w and h here.
    return ProfileAlbumAdapter(w, h)
  }
}
