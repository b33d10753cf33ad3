package app.richtext.core

/**
 * Finds the first rich token in content, or returns null when nothing matches.
 */
interface RichParser {
    val pattern: String
    fun find(content: String): RichItem?
}
