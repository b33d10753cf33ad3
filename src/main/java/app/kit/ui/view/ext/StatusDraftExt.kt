// Gives a saved draft status the text span the draft list shows.
package app.kit.ui.view.ext

import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.Status

/** Builds contentSpan from the draft's content and links, the links in [textColor]. */
suspend fun Status.prepareStatus(textColor: Int) {
    // No place card is passed here, unlike restoreStatusList, which passes each status's poiCard.
    contentSpan = StatusContentParser.buildContentSpan(content, urlStructList, null, textColor)
}
