/*
 * Constructs a new ReceiveCommentPresent on each invocation, passing the CommentRepository and
 * AppRepository resolved from the scope in the order its constructor takes them; definition
 * parameters are unused.
 */
package com.pelnerex.vepor.di

import data.comment.repository.CommentRepository
import app.user.repository.AppRepository
import com.pelnerex.vepor.mvp.present.ReceiveCommentPresent
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReceiveCommentPresenterProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        return ReceiveCommentPresent(
            p1.get<CommentRepository>(),
            p1.get<AppRepository>()
        )
    }
}
