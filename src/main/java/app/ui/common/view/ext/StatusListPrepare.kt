// The collection list's name of the step that readies a built page of statuses.
package app.ui.common.view.ext

import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.Status

/** Readies this built page in place: see [ViewUtils.prepareStatuses]. */
fun List<Status>.processStatuses() = ViewUtils.prepareStatuses(this)
