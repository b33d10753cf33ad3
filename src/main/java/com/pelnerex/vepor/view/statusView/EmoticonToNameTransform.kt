/*
 * Replaces a regex match with its emoticonByName entry, or keeps the matched text when none
 * exists.
 */
package com.pelnerex.vepor.view.statusView

import app.comment.text.EmoticonManager

object EmoticonToNameTransform : ((MatchResult) -> CharSequence) {
    override fun invoke(match: MatchResult): CharSequence {
        return EmoticonManager.emoticonByName[match.value] ?: match.value
    }
}
