/*
 * Predicate that matches a Status whose category equals a fixed value, either 24 or 25.
 */
package unnamed

import com.pelnerex.vepor.mvp.bean.Status

class `StatusCodeMatcher` private constructor(private val expectedCategory: Int) : Function1<Status, Boolean> {
    override fun invoke(p1: Status): Boolean {
        // A plain equality, so exactly one category passes, for example INSTANCE accepts 24 and
        // rejects 25.
        return p1.category == expectedCategory
    }

    companion object {
        val INSTANCE: `StatusCodeMatcher` = `StatusCodeMatcher`(24)
        val CATEGORY_25_INSTANCE: `StatusCodeMatcher` = `StatusCodeMatcher`(25)
    }
}
