package com.pelnerex.vepor.di

import app.user.repository.AppRepository
import data.comment.repository.CommentRepository
import com.pelnerex.vepor.mvp.present.AtCommentPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

/**
 * Builds a new presenter on every invoke; the params argument is never read.
 */
object AtCommentPresentFactory: Function2<Scope, a, AtCommentPresent> {
    override fun invoke(scope: Scope, params: a): AtCommentPresent {
        val localCommentRepository = scope.get<CommentRepository>()
        val appRepository = scope.get<AppRepository>()
        return AtCommentPresent(localCommentRepository, appRepository)
    }
}
