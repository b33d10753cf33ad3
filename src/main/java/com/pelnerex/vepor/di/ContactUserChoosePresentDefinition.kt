/*
 * Koin definition lambda that constructs a ContactUserChoosePresent with the ContactRepository
 * resolved by type from the calling scope; its parameters are unused.
 */
package com.pelnerex.vepor.di

import app.contact.repo.ContactRepository
import com.pelnerex.vepor.mvp.present.ContactUserChoosePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContactUserChoosePresentDefinition : Scope.(DefinitionParameters) -> ContactUserChoosePresent = {
    ContactUserChoosePresent(
        mContactUserSource = get<ContactRepository>()
    )
}
