/*
 * Creates a CommentRemoteSource for Koin from the comment API and the upload API, both resolved
 * from the calling scope without a qualifier.
 */
package com.pelnerex.vepor.di

import app.upload.UploadApi
import app.net.api.CommentApi
import com.pelnerex.vepor.data.comment.source.CommentRemoteSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CommentRemoteSourceFactory : Function2<Scope, DefinitionParameters, CommentRemoteSource> {
  override fun invoke(scope: Scope, params: DefinitionParameters): CommentRemoteSource {
    // The comment API is the first argument and the upload API the second. The definition
    // parameters are never consulted.
    return CommentRemoteSource(scope.get(CommentApi::class, null, null),
        scope.get(UploadApi::class, null, null))
  }

  companion object {
    val instance = CommentRemoteSourceFactory()
  }
}
