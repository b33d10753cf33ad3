/*
 * Creates a new SearchSuggestAdapter for a Koin definition without reading the scope or the
 * parameters. Indices 0 and 1 each return a fresh adapter, and any other index throws
 * NullPointerException.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.SearchSuggestAdapter
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchSuggestAdapterFactory (@JvmField val index: Int) : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    companion object {
        @JvmField val searchSuggestAdapterFactory0: SearchSuggestAdapterFactory = SearchSuggestAdapterFactory(0)
        @JvmField val searchSuggestAdapterFactory1: SearchSuggestAdapterFactory = SearchSuggestAdapterFactory(1)
    }

    override fun invoke(scope: Scope, it: DefinitionParameters): Any {
        val i = this.index
        if (i == 0) {
            return SearchSuggestAdapter()
        }
        // Index 0 has already returned, so only 1 passes this check; for example, index 2 throws
        // here.
        if (i != 1) {
            throw NullPointerException()
        }
        return SearchSuggestAdapter()
    }
}
