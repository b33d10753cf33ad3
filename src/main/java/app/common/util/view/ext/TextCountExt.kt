// The compose screens' count of a status text against its 140-character limit.
package app.common.util.view.ext

/** This text's length in characters, each emoji or other surrogate pair counting as one. */
fun String.countLength(): Int = codePointCount(0, length)
