/*
 * Provides a CommentRepository for NetWorkService by resolving it on each invoke call from the
 * container that CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import data.comment.repository.CommentRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceCommentRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<CommentRepository> {
    override fun invoke(): CommentRepository = CoroutineUtils.getKoin(componentCallbacks).get(CommentRepository::class, null, null)
}
