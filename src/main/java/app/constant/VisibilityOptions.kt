/*
 * Lookups go by scope number: options[6] gives the friends glyph and name, and an unknown scope
 * gives null.
 */
package app.constant

import com.pelnerex.vepor.R

/**
 * The visibility a status can be given: share scope to [icon glyph, name], both string resources.
 * The names are the ones the visibility listeners map back to a scope.
 */
object VisibilityOptions {
    /**
     * linkedMapOf keeps insertion order, so the options iterate as public, friends, fans, self.
     */
    val options: Map<Int, IntArray> = linkedMapOf(
        0 to intArrayOf(R.string.icon_scope_public, R.string.visible_all),
        6 to intArrayOf(R.string.icon_scope_friends, R.string.friend_open),
        1 to intArrayOf(R.string.icon_scope_fans, R.string.fans_open),
        10 to intArrayOf(R.string.icon_scope_self, R.string.close)
    )
}
