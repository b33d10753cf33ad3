package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * No dependencies or parameters; any values passed at resolution are ignored.
 */
val StatusCommentAdapterDefinition : Scope.(DefinitionParameters) -> StatusCommentAdapter = {
    StatusCommentAdapter()
}
