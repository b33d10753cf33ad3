/*
 * Drives a multi-type list of Status items, where each item's category picks the provider that
 * inflates and binds its row. Every provider is created once in the constructor with the same
 * displayStyle, so a single adapter instance renders all rows in one style. Only the two
 * image-grid providers also receive onMultiImageClick, which takes the clicked view, a list of
 * strings and an index. LoadMoreModule attaches the base library's load-more support to this
 * adapter.
 */
package com.pelnerex.vepor.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

import com.chad.library.adapter.base.module.LoadMoreModule
import app.status.provider.display.StatusBackgroundProvider
import app.status.provider.display.StatusSimpleProvider
import app.status.provider.display.CompactStatusProvider
import app.status.provider.display.ImageStatusProvider
import app.status.provider.display.StatusImageGridProvider
import app.status.provider.display.ContentStatusProvider
import app.status.provider.display.QuoteStatusProvider
import app.status.provider.display.StatusBannerProvider
import app.status.provider.display.StatusPlainProvider
import app.status.provider.display.SingleImageProvider
import app.status.provider.display.ImageGridProvider
import app.status.provider.display.StatusInfoProvider
import app.status.provider.display.QuoteProvider
import app.status.provider.display.StatusMetaProvider
import app.status.provider.display.StatusCompactActionProvider
import app.status.provider.display.StatusCompactProvider
import app.status.provider.display.StatusBodyProvider
import app.status.provider.display.DetailStatusProvider
import app.status.provider.display.StatusFooterProvider
import app.status.provider.display.PlaceholderProvider
import app.status.provider.display.StatusMinimalProvider
import app.status.provider.display.StatusActionProvider

class TimeLineAdapter(list: MutableList<Status>?,displayStyle: DisplayStyle,onMultiImageClick:(View, List<String>, Int) -> Unit) : BaseProviderMultiAdapter<Status>(list), LoadMoreModule {

    /**
     * Providers must be registered before the first bind, which is why this runs in init. The base
     * adapter looks a provider up by its itemType, so the providers' itemType values must be
     * distinct, and a category that matches none of them has no provider to bind.
     */
    init {
        addItemProvider(StatusBackgroundProvider(displayStyle))
        addItemProvider(StatusSimpleProvider(displayStyle))
        addItemProvider(CompactStatusProvider(displayStyle))
        addItemProvider(ImageStatusProvider(displayStyle))
        // This provider and ImageGridProvider below are the only ones given the multi-image click
        // callback; all the others get displayStyle only.
        addItemProvider(StatusImageGridProvider(displayStyle,onMultiImageClick))
        addItemProvider(ContentStatusProvider(displayStyle))
        addItemProvider(QuoteStatusProvider(displayStyle))
        addItemProvider(StatusActionProvider(displayStyle))
        addItemProvider(StatusBannerProvider(displayStyle))
        addItemProvider(PlaceholderProvider(displayStyle))
        addItemProvider(SingleImageProvider(displayStyle))
        addItemProvider(ImageGridProvider(displayStyle,onMultiImageClick))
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

    /**
     * The category is used unchanged as the view type. For example, a Status whose category is n
     * is bound by the provider whose itemType is n, so a new category needs a matching provider
     * added in init.
     */
    override fun getItemType(data: List<Status>, position: Int): Int {
        return data[position].category
    }
}
