/*
 * Koin definition lambda that constructs a StatusCommentPresent with the CommentRepository
 * resolved by type from the calling scope; its parameters go unused.
 */
package com.pelnerex.vepor.di

import data.comment.repository.CommentRepository
import com.pelnerex.vepor.mvp.present.StatusCommentPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val StatusCommentPresentDefinition : Scope.(DefinitionParameters) -> StatusCommentPresent = {
    StatusCommentPresent(
        mCommentDataSource = get<CommentRepository>()
    )
}
