/*
 * Multi-type adapter for composite search results, where each item's type field picks the
 * registered provider that binds that row. Search providers cover users, multi-user rows, headers,
 * titles, hints, summaries and cards. The status providers all share one display style derived
 * from displayMode. Both image-grid providers receive the multi-image click callback. The base
 * adapter starts with a null list.
 */
package com.pelnerex.vepor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.adapter.provider.SearchMultiCardProvider
import com.pelnerex.vepor.ui.adapter.provider.SearchResultMultiUserItemProvider
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.status.provider.display.CompactStatusProvider
import app.status.provider.display.ContentStatusProvider
import app.status.provider.display.DetailStatusProvider
import app.status.provider.display.ImageGridProvider
import app.status.provider.display.ImageStatusProvider
import app.status.provider.display.PlaceholderProvider
import app.status.provider.display.QuoteProvider
import app.status.provider.display.QuoteStatusProvider
import app.status.provider.display.SingleImageProvider
import app.status.provider.display.StatusActionProvider
import app.status.provider.display.StatusBannerProvider
import app.status.provider.display.StatusBodyProvider
import app.status.provider.display.StatusCompactActionProvider
import app.status.provider.display.StatusCompactProvider
import app.status.provider.display.StatusFooterProvider
import app.status.provider.display.StatusImageGridProvider
import app.status.provider.display.StatusInfoProvider
import app.status.provider.display.StatusMetaProvider
import app.status.provider.display.StatusMinimalProvider
import app.status.provider.display.StatusPlainProvider
import search.provider.SearchCardProvider
import search.provider.SearchHeaderProvider
import search.provider.SearchHintProvider
import search.provider.SearchSummaryProvider
import search.provider.SearchTitleProvider
import search.provider.SearchUserProvider

@Suppress("CheckResult")
class SearchBaseAdapter(
    dataList: List<SearchCompositeResult>, displayMode: Int, onMultiImageClick: (View, List<String>, Int) -> Unit) :
    BaseProviderMultiAdapter<SearchCompositeResult>(null),LoadMoreModule{


    /**
     * The returned value must match the item type of one of the providers registered in init for
     * the row to be bound.
     */
    override fun getItemType(data: List<SearchCompositeResult>, position: Int): Int {
        return data[position].type
    }



    /**
     * Example: displayMode -10086 gives EDITED_HISTORY_STYLE, and 0 or any other value gives
     * SEARCH_STYLE.
     */
    init {

        // -10086 marks the edit-history list
        val displayStyle = when (displayMode) {
            -10086 -> DisplayStyle.EDITED_HISTORY_STYLE
            else -> DisplayStyle.SEARCH_STYLE
        }


        // The user provider receives the raw displayMode rather than the derived style.
        addItemProvider(SearchUserProvider(displayMode))
        addItemProvider(SearchResultMultiUserItemProvider())
        addItemProvider(SearchHeaderProvider())
        addItemProvider(SearchTitleProvider())
        addItemProvider(SearchHintProvider())
        addItemProvider(SearchSummaryProvider())
        addItemProvider(SearchMultiCardProvider())
        addItemProvider(SearchCardProvider())


        // status providers all share the chosen display style
        addItemProvider(CompactStatusProvider(displayStyle))
        addItemProvider(ImageStatusProvider(displayStyle))
        // This provider and ImageGridProvider below are the only ones given onMultiImageClick,
        // which takes a View, a list of strings and an Int.
        addItemProvider(StatusImageGridProvider(displayStyle, onMultiImageClick))
        addItemProvider(ContentStatusProvider(displayStyle))
        addItemProvider(QuoteStatusProvider(displayStyle))
        addItemProvider(StatusActionProvider(displayStyle))
        addItemProvider(StatusBannerProvider(displayStyle))
        addItemProvider(PlaceholderProvider(displayStyle))
        addItemProvider(SingleImageProvider(displayStyle))
        addItemProvider(ImageGridProvider(displayStyle, onMultiImageClick))
        addItemProvider(StatusInfoProvider(displayStyle))
        addItemProvider(QuoteProvider(displayStyle))
        addItemProvider(StatusMetaProvider(displayStyle))
        addItemProvider(StatusCompactActionProvider(displayStyle))
        addItemProvider(StatusCompactProvider(displayStyle))
        addItemProvider(StatusBodyProvider(displayStyle))
        addItemProvider(DetailStatusProvider(displayStyle))
        addItemProvider(StatusFooterProvider(displayStyle))
        addItemProvider(StatusPlainProvider(displayStyle))
        addItemProvider(StatusMinimalProvider(displayStyle))

    }
}
