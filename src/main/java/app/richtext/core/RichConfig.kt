/*
 * Empty marker type for the optional configuration a parser may hold.
 */
package app.richtext.core

interface RichConfig
