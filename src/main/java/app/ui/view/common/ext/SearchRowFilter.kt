// The super topic searches' filter of built search rows.
package app.ui.view.common.ext

import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

/** The rows with something to show: every row but those whose status the viewer may not see. */
fun List<SearchCompositeResult>.filterNotEmpty(): MutableList<SearchCompositeResult> =
    filterTo(mutableListOf()) { it.status?.category != Status.NOT_VIEWABLE_ITEM }
