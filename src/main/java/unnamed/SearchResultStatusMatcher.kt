/*
 * Predicate that tells whether a search result's status has a given category, with shared
 * instances for 24 and 25.
 */
package unnamed

import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

class `SearchResultStatusMatcher` private constructor(private val expectedCategory: Int) : Function1<SearchCompositeResult, Boolean> {
    override fun invoke(p1: SearchCompositeResult): Boolean {
        // A result with no status gives null on the left, so it never matches and returns false.
        return p1.status?.category == expectedCategory
    }

    companion object {
        val INSTANCE: `SearchResultStatusMatcher` = `SearchResultStatusMatcher`(24)
        val CATEGORY_25_INSTANCE: `SearchResultStatusMatcher` = `SearchResultStatusMatcher`(25)
    }
}
