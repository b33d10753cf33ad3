/*
 * Builds InnerCommentDetailPresent for Koin, resolving each of its four constructor arguments
 * separately from the scope by that parameter's type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.InnerCommentDetailPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object InnerCommentDetailPresentDefinition : Function2<Scope, DefinitionParameters, InnerCommentDetailPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): InnerCommentDetailPresent = InnerCommentDetailPresent(p1.get(), p1.get(), p1.get(), p1.get())
}
