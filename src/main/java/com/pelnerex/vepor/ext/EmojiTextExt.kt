// Turning the emoticons typed into a chat box back into their bracketed names before sending.
package com.pelnerex.vepor.ext

/**
 * This text with every emoticon glyph (a private-use character, as insertEmoticon puts it in)
 * replaced by its name, e.g. "[微笑]"; glyphs without a name stay as they are.
 */
fun String.convertEmoji(): String = Regex("[\uE000-\uF8FF]").replace(this, EmojiNameConverter)
