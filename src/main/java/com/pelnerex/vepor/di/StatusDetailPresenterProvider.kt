/*
 * Creates a new StatusDetailPresent on each invocation, pulling all five repositories it depends
 * on from the Koin scope; definition parameters are ignored.
 */
package com.pelnerex.vepor.di

import app.account.data.AccountRepository
import data.comment.repository.CommentRepository
import app.draft.repo.DraftRepository
import app.status.repository.StatusRepository
import app.user.UserRepository
import com.pelnerex.vepor.mvp.present.StatusDetailPresent
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusDetailPresenterProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        // Arguments follow the constructor's order: status, comment, draft, user, then account
        // repositories, so any change here must match that constructor.
        return StatusDetailPresent(
            p1.get<StatusRepository>(),
            p1.get<CommentRepository>(),
            p1.get<DraftRepository>(),
            p1.get<UserRepository>(),
            p1.get<AccountRepository>()
        )
    }
}
