// The local shield list (ShieldEntity: users by id, keywords) applied to the statuses of a timeline.
package app.shield

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Status

/**
 * Whether [status] is shielded: its author's id is a word of the shield filter (a shielded user, as
 * SensitiveWordFilter keys users) or its text holds one (a shielded keyword).
 */
fun SensitiveWordFilter.isShielded(status: Status?): Boolean = status != null &&
        (containsWord(status.simpleUser?.id?.toString().orEmpty()) || containsSensitiveWord(status.originalContent))

/**
 * Applies the shield list to a built page of statuses, in place. A shielded status, or a repost of a
 * shielded one, collapses into a FILTERED_ITEM card (its own category kept as alternativeCategory,
 * which its detail opens with) when the shield setting collapses its kind (index 0 statuses, 1
 * reposts); otherwise it leaves the page.
 */
fun MutableList<Status>.applyShieldList() {
    // With no shared filter the page is left untouched.
    val filter = SensitiveWordFilter.sharedInstance ?: return
    val collapseKinds = GlobalApp.appSetting.getShieldTypeConfig()
    // The list iterator lets entries be removed mid-walk without a
    // ConcurrentModificationException.
    val each = listIterator()
    while (each.hasNext()) {
        val status = each.next()
        // isShielded(null) is false, so a status with no repost is judged on itself alone.
        if (!filter.isShielded(status) && !filter.isShielded(status.repostStatus)) continue
        // E.g. a setting of [0, 1]: a shielded plain status reads index 0, gets 0 and is dropped;
        // a shielded repost reads index 1 and is collapsed.
        if (collapseKinds[if (status.repostStatus == null) 0 else 1] == 0) {
            each.remove()
        } else {
            // Saved before category is overwritten, or the original would be lost.
            status.alternativeCategory = status.category
            status.category = Status.FILTERED_ITEM
        }
    }
}
