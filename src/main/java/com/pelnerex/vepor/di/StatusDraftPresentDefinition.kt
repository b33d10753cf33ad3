/*
 * Creates StatusDraftPresent from one scope-resolved dependency; statusDraftModule registers this
 * definition under the DraftListModel type rather than its own class.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.StatusDraftPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatusDraftPresentDefinition : Function2<Scope, DefinitionParameters, StatusDraftPresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): StatusDraftPresent {
        return StatusDraftPresent(factory.get())
    }
}
