/*
 * Lazily builds an internal Koin module holding one UploadRepository, with its single dependency
 * resolved by type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.upload.source.UploadRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal val UploadRepositoryDefinition: Module by lazy {
  module {
    single { UploadRepository(get()) }
  }
}
