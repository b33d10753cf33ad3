/*
 * Builds an AtCommentPresent for Koin from the CommentRepository and AppRepository resolved in the
 * given scope, and never reads the definition parameters.
 */
package com.pelnerex.vepor.di

import app.user.repository.AppRepository
import data.comment.repository.CommentRepository
import com.pelnerex.vepor.mvp.present.AtCommentPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object AtCommentPresentFactory: Function2<Scope, DefinitionParameters, AtCommentPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AtCommentPresent {
        // Both lookups run on every invoke and are passed by position, comment repository first.
        val localCommentRepository = scope.get<CommentRepository>()
        val appRepository = scope.get<AppRepository>()
        return AtCommentPresent(localCommentRepository, appRepository)
    }
}
