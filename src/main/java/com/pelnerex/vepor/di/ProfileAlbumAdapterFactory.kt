/*
 * Builds a ProfileAlbumAdapter from two Int definition parameters supplied by the caller at
 * injection time, with no lookups in the scope.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object ProfileAlbumAdapterFactory: Function2<Scope, DefinitionParameters, ProfileAlbumAdapter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ProfileAlbumAdapter {
    // first and second definition parameters, by position
    val w = params.elementAt<Int>(0, Int::class)
    // The caller must pass both Ints in this order.
    val h = params.elementAt<Int>(1, Int::class)
    // Neither value is checked here; both go straight to the constructor as w then h.
    return ProfileAlbumAdapter(w, h)
  }
}
