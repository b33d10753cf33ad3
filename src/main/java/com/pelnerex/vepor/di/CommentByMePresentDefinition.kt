/*
 * Koin definition lambda that constructs a CommentByMePresent around the CommentRepository
 * resolved from the calling scope, ignoring any parameters passed in.
 */
package com.pelnerex.vepor.di

import data.comment.repository.CommentRepository
import com.pelnerex.vepor.mvp.present.CommentByMePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CommentByMePresentDefinition : Scope.(DefinitionParameters) -> CommentByMePresent = {
    CommentByMePresent(
        mCommentDataSource = get<CommentRepository>()
    )
}
