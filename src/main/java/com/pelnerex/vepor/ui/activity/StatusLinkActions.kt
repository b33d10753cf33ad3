// The status screens' link and image actions, reached as ViewUtils calls from BaseStatusActivity.
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.ext.openImage
import com.pelnerex.vepor.ext.openUrl
import com.pelnerex.vepor.mvp.bean.UrlStruct

/** Opens the long-pressed image [url] from [activity], as the reply screen does. */
internal fun ViewUtils.showImage(activity: Activity, url: String) = activity.openImage(url)

/** Opens [urlStruct] from [activity]; [dismissed] runs when a picture viewer it opened closes. */
internal fun ViewUtils.handleUrlClick(urlStruct: UrlStruct, activity: Activity, transferee: Transferee, dismissed: () -> Unit) =
    urlStruct.openUrl(activity, transferee, dismissed)
