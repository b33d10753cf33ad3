/*
 * Lazily builds a Koin module with one CommentLocalSource, which is given the instance registered
 * under the qualifier "statusCommentBox".
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.comment.source.CommentLocalSource
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val CommentLocalSourceDefinition: Module by lazy {
  module {
    single { CommentLocalSource(get(named("statusCommentBox"))) }
  }
}
