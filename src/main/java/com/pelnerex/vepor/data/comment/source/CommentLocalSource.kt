package com.pelnerex.vepor.data.comment.source

import com.pelnerex.vepor.mvp.bean.StatusComment
import r0.a.c
import r0.a.j.e

class CommentLocalSource(val mCommentBox: c<StatusComment>) {
    /**
     * This is built on first access only, not when the source is constructed.
     */
    val subscriptions by lazy { e() }
}
