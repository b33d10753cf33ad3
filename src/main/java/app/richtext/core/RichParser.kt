package app.richtext.core

/**
 * Finds the first rich token in content, or returns null when nothing matches.
 */
interface RichParser {
    val pattern: String

    /** The regular expression as a call, the form the parser manager joins them in. */
    fun pattern(): String = pattern
    fun find(content: String): RichItem?
}
