// Opening a link of a status or comment text: its pictures in the image viewer, any other link in the web page.
package com.pelnerex.vepor.ext

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.vansz.glideimageloader.GlideImageLoader

/**
 * A link that carries pictures shows them in [transferee], largest size first, and runs
 * [onRestoreStatusBar] when the viewer closes; any other link opens its long, original or short
 * url in the web page. A link without any url does nothing.
 */
fun UrlStruct.openUrl(activity: FragmentActivity, transferee: Transferee, onRestoreStatusBar: () -> Unit) {
    // Each picture offers its largest size present, falling back through original, large, bmiddle
    // and thumbnail; pictures with no size or an empty url are dropped, and a null picInfos gives
    // an empty list.
    val pictures = picInfos?.values
        ?.mapNotNull { (it.largest ?: it.original ?: it.large ?: it.bmiddle ?: it.thumbnail)?.url }
        ?.filter { it.isNotEmpty() }
        .orEmpty()
    // Pictures come first: a link that has any never opens the web page, even when it also carries
    // a url.
    if (pictures.isNotEmpty()) {
        // A new TransferConfig is applied on every open, so the viewer shows only this link's
        // pictures, loaded through Glide with the activity.
        transferee.apply(TransferConfig().apply {
            sourceUrlList = pictures
            imageLoader = GlideImageLoader.with(activity)
        }).show(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {}

            // Closing the viewer hands control back so the caller can put its status bar back;
            // nothing runs on show.
            override fun onDismiss() {
                onRestoreStatusBar()
            }
        })
        return
    }
    // The first non-empty url wins in the order long, original, short; e.g. a null longUrl and an
    // empty oriUrl give shortUrl.
    val url = listOf(longUrl, oriUrl, shortUrl).firstOrNull { !it.isNullOrEmpty() } ?: return
    // The chosen url reaches WebViewActivity under the LOGIN_VERIFY_URL extra.
    activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("LOGIN_VERIFY_URL", url))
}

/** [openUrl] in the argument order some callers use. */
fun handleUrlClick(urlStruct: UrlStruct, activity: FragmentActivity, transferee: Transferee, onRestoreStatusBar: () -> Unit) =
    urlStruct.openUrl(activity, transferee, onRestoreStatusBar)

/**
 * Another alias of openUrl, taking the same arguments as handleUrlClick.
 */
fun viewExt(urlStruct: UrlStruct, activity: FragmentActivity, transferee: Transferee, onRestoreStatusBar: () -> Unit) =
    urlStruct.openUrl(activity, transferee, onRestoreStatusBar)
