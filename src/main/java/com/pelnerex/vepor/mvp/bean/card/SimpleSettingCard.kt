package com.pelnerex.vepor.mvp.bean.card

/** A settings row: its title, the current value shown under it, and whether it opens a page. */
data class SimpleSettingCard(
    var title: String,
    var summary: String,
    var hasNextPage: Boolean = false
) {
    fun normalUpdateSummary(summary: String) {
        this.summary = summary
    }
}
