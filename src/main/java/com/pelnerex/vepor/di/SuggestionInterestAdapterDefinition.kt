/*
 * Koin definition lambda that builds a fresh SuggestionInterestAdapter, taking no parameters and
 * making no scope lookups.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.SuggestionInterestAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SuggestionInterestAdapterDefinition : Scope.(DefinitionParameters) -> SuggestionInterestAdapter = {
    SuggestionInterestAdapter()
}
