package app.main.core.ui.link

/**
 * Regular expressions for the links StatusContentParser marks in comment text.
 */
object LinkPatterns {
    /**
     * A service link: a label directly followed by its service icon, one glyph of the icon font
     * (U+E900 to U+E99A), which the parser sets in that font.
     */
    const val service_link = "[^\\s\uE900-\uE99A]+[\uE900-\uE99A]"
}
