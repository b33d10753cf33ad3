/*
 * Builds a SearchCardListPresent from the StatusRepository and SearchRepository resolved in the
 * calling scope. Variants 0 and 1 give the same result, and other variants throw
 * NullPointerException.
 */
package unnamed

import app.search.SearchRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.SearchCardListPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchCardListPresentFactory(
    val variant: Int
) : Function2<Scope, DefinitionParameters, Any> {
    /**
     * defParams is ignored. Both repositories must be resolvable from this scope, or scope.get
     * throws.
     */
    override operator fun invoke(scope: Scope, defParams: DefinitionParameters) = when (variant) {
        0, 1 -> SearchCardListPresent(
            scope.get<StatusRepository>(),
            scope.get<SearchRepository>()
        )
        else -> throw NullPointerException()
    }

    companion object {
        val PRESENT_VARIANT_0 = SearchCardListPresentFactory(0)
        val PRESENT_VARIANT_1 = SearchCardListPresentFactory(1)
    }
}
