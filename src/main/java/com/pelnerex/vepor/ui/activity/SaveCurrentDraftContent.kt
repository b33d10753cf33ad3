/*
 * Passed to Regex.replace by PostCommentActivity.sendComment; it is called once per match and
 * returns that match's replacement.
 */
package com.pelnerex.vepor.ui.activity

import app.comment.text.EmoticonManager

/**
 * Turns an emoticon character of the comment text back into its name before the draft is saved;
 * a character with no name stays as it is.
 */
object SaveCurrentDraftContent : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence = EmoticonManager.nameByEmoticon[match.value] ?: match.value
}
