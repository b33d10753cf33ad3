/*
 * Koin factory for SearchTabInsideSuperTopicPresent, which ignores the injection parameters.
 */
package unnamed

import com.pelnerex.vepor.mvp.present.SearchTabInsideSuperTopicPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchTabPresentFactory private constructor() : Function2<Scope, DefinitionParameters, SearchTabInsideSuperTopicPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchTabInsideSuperTopicPresent {
        // Each argument is resolved from the scope by the constructor's parameter type, so both
        // types must have Koin definitions.
        return SearchTabInsideSuperTopicPresent(p1.get(), p1.get())
    }

    companion object {
        val INSTANCE: `SearchTabPresentFactory` = `SearchTabPresentFactory`()
    }
}
