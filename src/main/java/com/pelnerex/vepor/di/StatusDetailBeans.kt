// Koin definitions that unnamed.StatusDetailBeanDefiner registers, under the names it imports.
package com.pelnerex.vepor.di

import android.content.Context
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Transferee of the profile screen; the caller passes its Context as the first parameter.
 */
val TransfereeBean0: Scope.(DefinitionParameters) -> Transferee = HomeTransfereeDefinition

/**
 * Transferee of the status detail screen, built on the Context the scope resolves.
 */
val TransfereeBean1: Scope.(DefinitionParameters) -> Transferee = {
    Transferee.getDefault(get<Context>())
}

/**
 * Transferee of the status comment list; the caller passes its Context as the first parameter.
 */
val TransfereeBean3: Scope.(DefinitionParameters) -> Transferee = { params ->
    Transferee.getDefault(params.component1<Context>())
}

/**
 * Reuses ProfilePresentDefinition as it stands, so it takes whatever parameters that definition
 * reads.
 */
val UserInfoPresenterBean: Scope.(DefinitionParameters) -> Any = ProfilePresentDefinition

/**
 * Hands its scope and parameters unchanged to StatusDetailPresenterProvider, which alone decides
 * what they must hold.
 */
val StatusDetailModelBean: Scope.(DefinitionParameters) -> Any = {
    StatusDetailPresenterProvider.invoke(this, it)
}

/**
 * Takes the display style and the adapter callback as parameters, in that order.
 */
val TimeLineAdapterBean: Scope.(DefinitionParameters) -> Any = {
    TimeLineAdapterProvider.invoke(this, it)
}

/**
 * Typed as returning Any, so the declared type says nothing of what it builds; the concrete type
 * comes from SuperTopicPresentDefinition.
 */
val SuperTopicPresenterBean: Scope.(DefinitionParameters) -> Any = SuperTopicPresentDefinition

/**
 * Reuses StatusCommentPresentDefinition unchanged, typed as Any.
 */
val CommentReplyModelBean: Scope.(DefinitionParameters) -> Any = StatusCommentPresentDefinition

/**
 * Reuses StatusCommentAdapterDefinition; a caller resolving it must know that definition's
 * parameters and result type.
 */
val StatusCommentAdapterBean: Scope.(DefinitionParameters) -> Any = StatusCommentAdapterDefinition
