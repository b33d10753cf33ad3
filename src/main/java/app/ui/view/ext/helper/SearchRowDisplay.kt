// The super topic tabs' name of the filter of built search rows.
package app.ui.view.ext.helper

import app.ui.view.common.ext.filterNotEmpty
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

/** The rows shown: see [filterNotEmpty]. */
fun List<SearchCompositeResult>.toDisplayList(): MutableList<SearchCompositeResult> = filterNotEmpty()
