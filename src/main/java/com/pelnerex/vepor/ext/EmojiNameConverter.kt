/*
 * Maps a regex match to its entry in EmoticonManager.emojiMap, returning the matched text
 * unchanged when there is no entry.
 */
package com.pelnerex.vepor.ext

import app.comment.text.EmoticonManager
import kotlin.text.MatchResult

object EmojiNameConverter: Function1<MatchResult, String> {
  override fun invoke(match: MatchResult): String {
    val emoticon = match.value
    return EmoticonManager.emojiMap[emoticon] ?: emoticon
  }
}
