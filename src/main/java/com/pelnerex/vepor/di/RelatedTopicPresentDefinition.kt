/*
 * Creates RelatedTopicPresent with its single dependency resolved from the Koin scope by type;
 * definition parameters passed by the caller are ignored.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.RelatedTopicPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RelatedTopicPresentDefinition : Function2<Scope, DefinitionParameters, RelatedTopicPresent> {
    override operator fun invoke(factory: Scope, definition: DefinitionParameters): RelatedTopicPresent {
        return RelatedTopicPresent(factory.get())
    }
}
