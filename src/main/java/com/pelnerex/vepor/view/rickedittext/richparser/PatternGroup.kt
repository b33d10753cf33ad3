/*
 * Returns the parser's pattern wrapped in parentheses as one capturing regex group.
 */
package com.pelnerex.vepor.view.rickedittext.richparser

import app.richtext.core.BaseRichParser

object PatternGroup : ((BaseRichParser) -> String) {
    override fun invoke(parser: BaseRichParser): String {
        return "(${parser.pattern})"
    }
}
