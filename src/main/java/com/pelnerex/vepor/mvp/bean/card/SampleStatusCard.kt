/*
 * Holds the texts of the sample status the display settings draw. The second set of names are
 * getters over the same fields, so a change to title, text, picText or a count shows under both
 * names.
 */
package com.pelnerex.vepor.mvp.bean.card

/** The sample status that the display settings draw with the current look. */
data class SampleStatusCard(
    var title: String,
    var text: String,
    var userName: String,
    var createdAt: String,
    var source: String,
    var picText: String,
    var repostsCount: String,
    var commentsCount: String,
    var attitudesCount: String
) {
    /** The card's texts under the names the display settings adapter shows them by. */
    val topLabel: String get() = title
    /**
     * userRemarkName reads text, not userName.
     */
    val userRemarkName: String get() = text
    val bodyText: String get() = picText
    val repostCount: String get() = repostsCount
    val commentCount: String get() = commentsCount
    val likedCount: String get() = attitudesCount
}
