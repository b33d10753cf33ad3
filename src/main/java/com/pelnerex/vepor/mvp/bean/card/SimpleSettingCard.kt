/*
 * Holds one settings row that the screens change in place, its summary read and replaced through
 * named getters and setters.
 */
package com.pelnerex.vepor.mvp.bean.card

/** A settings row: its title, the current value shown under it, and whether it opens a page. */
data class SimpleSettingCard(
    var title: String,
    var summary: String,
    var hasNextPage: Boolean = false,
    /** For choice rows: whether the row belongs to a multi-choice list, and whether it is checked. */
    var isMultiChoiceMode: Boolean = false,
    var isChecked: Boolean = false
) {
    /** The title and summary under the getter names the settings screens call. */
    @JvmName("titleText")
    fun getTitle(): String = title
    /**
     * The JvmName annotations give Java callers titleText, summaryText and summaryUpdate, which
     * keeps these functions from clashing with the property accessors getTitle, getSummary and
     * setSummary.
     */
    @JvmName("summaryText")
    fun getSummary(): String = summary
    @JvmName("summaryUpdate")
    fun setSummary(summary: String) { this.summary = summary }

    /**
     * Same effect as setSummary, under the name other callers use.
     */
    fun normalUpdateSummary(summary: String) {
        this.summary = summary
    }
}
