/*
 * Lists six parser kinds; the enum itself attaches no behavior to them.
 */
package com.pelnerex.vepor.view.rickedittext.richparser.base

enum class ParserType {
    TOPIC, EMOJI, AT, URL, ST, MOVIE
}
