// A page of replies under the names the reply screen's listeners read it by.
package com.pelnerex.vepor.ui.activity

import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.ext.openImage

/** The replies of this page. */
internal val CommonEntities<StatusComment>.comments: List<StatusComment> get() = list

/** Whether more replies follow this page. */
internal val CommonEntities<StatusComment>.result: Boolean get() = hasMore

/** Opens the previewed image [uri] from [activity]. */
internal fun openImageUri(activity: android.app.Activity, uri: String) = activity.openImage(uri)
