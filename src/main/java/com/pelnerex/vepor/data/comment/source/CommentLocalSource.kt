/*
 * Wraps the ObjectBox box of StatusComment and a lazily created DataSubscriptionList for its
 * subscriptions.
 */
package com.pelnerex.vepor.data.comment.source

import com.pelnerex.vepor.mvp.bean.StatusComment
import io.objectbox.Box
import io.objectbox.reactive.DataSubscriptionList

class CommentLocalSource(val mCommentBox: Box<StatusComment>) {
    val subscriptions by lazy { DataSubscriptionList() }
}
