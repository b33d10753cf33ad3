/*
 * Lazily builds a Koin module with one CommentRepositoryImpl, whose two constructor arguments Koin
 * resolves by type.
 */
package com.pelnerex.vepor.di

import data.comment.repository.CommentRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val CommentRepositoryDefinition: Module by lazy {
  module {
    single { CommentRepositoryImpl(get(), get()) }
  }
}
