/*
 * Supplies the ObjectBox Box storing SearchSuggestCard entities to Koin. The scope and parameters
 * are not read.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.SearchSuggestCard
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SearchSuggestCardBoxFactory : Function2<Scope, DefinitionParameters, Box<SearchSuggestCard>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<SearchSuggestCard> {
    // The store is read from BoxStoreHolder when this runs, so it must already be available then.
    return BoxStoreHolder.boxStore.boxFor(SearchSuggestCard::class.java)
  }

  companion object {
    val instance = SearchSuggestCardBoxFactory()
  }
}
