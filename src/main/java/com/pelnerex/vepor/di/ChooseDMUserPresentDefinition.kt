/*
 * Koin definition lambda that builds a ChooseDMUserPresent from the ContactRepository and
 * MessageRepository it resolves in the calling scope; the DefinitionParameters it receives go
 * unused.
 */
package com.pelnerex.vepor.di

import app.contact.repo.ContactRepository
import data.message.repository.MessageRepository
import com.pelnerex.vepor.mvp.present.ChooseDMUserPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ChooseDMUserPresentDefinition : Scope.(DefinitionParameters) -> ChooseDMUserPresent = {
    ChooseDMUserPresent(
        mContactUserSource = get<ContactRepository>(),
        mMessageDataSource = get<MessageRepository>()
    )
}
