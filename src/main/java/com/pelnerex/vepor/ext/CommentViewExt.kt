// View helpers of the comment screens under the names those screens call them by.
package com.pelnerex.vepor.ext

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.common.ui.ext.util.bindAvatarImmediately
import app.common.ui.ext.util.formatTimeStamp
import app.mvp.base.MvpView
import app.util.sp
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.pelnerex.vepor.view.AvatarView

/** Shows [user]'s avatar and verification badge. */
fun AvatarView.bindAvatar(user: SimpleUser) = bindAvatarImmediately(user)

/** This API time as the lists show it ("刚刚", minutes, hours, then the date). */
fun String.formatCreatedAt(): String = formatTimeStamp()

/** Shows the page's hint state with [text]. */
fun MvpView.showHint(text: String) = showHint(text, null, null)

/** Opens the image at [imageUri] in the viewer the system picks. */
fun Activity.openImage(imageUri: String) {
    // Data and type are set in one call because Intent.setData clears the type and setType clears
    // the data.
    startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(imageUri), "image/*"))
}

/**
 * A new local id for a comment draft: drafts are stored under ids the app assigns, so each takes
 * the current time in milliseconds.
 */
fun generateTempId(): Long = System.currentTimeMillis()

/**
 * Builds the span this comment's row shows (contentSpan) from its text and links, in [textColor]
 * at the lists' 20sp; [clickListener] takes the clicks on the comment's links.
 */
fun StatusComment.bindCommentItem(
    hideReplyPrefix: Boolean, textColor: Int, listener: StatusLinkListener?, clickListener: CommentLinkListener?
) {
    // Built on the calling thread, unlike refreshCommentItem, and contentSpan is always
    // overwritten.
    contentSpan = StatusContentParser.buildCommentContentSpan(
        content, 20.sp, listener, clickListener, textColor, hideReplyPrefix, this, null, urlStructList
    )
}

/**
 * Opens this link from [activity]: a picture link shows its pictures in [transferee], and
 * [dismissed] runs once the viewer closes; any other link opens its full address in the web view.
 */
fun UrlStruct.openUrl(activity: Activity, transferee: Transferee, dismissed: () -> Unit) {
    // Each picture takes largest, then original, then large; one with none of these or an empty
    // url is dropped, so {original "a", large "b"} gives "a".
    val pictures = picInfos?.values
        ?.mapNotNull { (it.largest ?: it.original ?: it.large)?.url?.takeIf { url -> url.isNotEmpty() } }
    // A null picInfos, or one whose pictures were all dropped, falls through to the plain link
    // below.
    if (!pictures.isNullOrEmpty()) {
        // The url list must be set on the viewer before show.
        transferee.apply(TransferConfig().apply { sourceUrlList = pictures })
        transferee.show(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {}

            // Only closing the viewer calls dismissed; showing it does nothing.
            override fun onDismiss() {
                dismissed()
            }
        })
        // Returning here means a picture link never also opens the web view.
        return
    }
    // Prefers longUrl, then oriUrl, then shortUrl; if all are null nothing opens, and empty
    // strings are not filtered here as picture urls are.
    val url = longUrl ?: oriUrl ?: shortUrl ?: return
    activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("LOGIN_VERIFY_URL", url))
}
