/*
 * Shows drafts in a multi-type list, where each draft's status category is the view type that
 * picks the registered provider for the row. Every provider is built with
 * DisplayStyle.DRAFT_STYLE. The image click callback from the constructor goes to the two grid
 * providers, so grid taps are reported to whoever created the adapter.
 */
package com.pelnerex.vepor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.pelnerex.vepor.mvp.bean.Draft
import com.chad.library.adapter.base.module.LoadMoreModule
import app.status.provider.display.CompactStatusProvider
import app.status.provider.display.ContentStatusProvider
import app.status.provider.display.DetailStatusProvider
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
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

/**
 * onMultiImageClick receives the tapped view, a list of image strings and an index, and is passed
 * only to the grid providers below.
 */
class StatusDraftAdapter(data: MutableList<Draft>? , onMultiImageClick : (view: View, status: List<String>, i: Int) -> Unit) :
    BaseProviderMultiAdapter<Draft>(data) ,
    LoadMoreModule {
    init {
        // All the providers share one style value, so each of them renders in its draft form.
        val displayStyle = DisplayStyle.DRAFT_STYLE
        addItemProvider(CompactStatusProvider(displayStyle))
        addItemProvider(ImageStatusProvider(displayStyle))
        addItemProvider(StatusImageGridProvider(displayStyle, onMultiImageClick))
        addItemProvider(ContentStatusProvider(displayStyle))
        addItemProvider(QuoteStatusProvider(displayStyle))
        addItemProvider(StatusActionProvider(displayStyle))
        addItemProvider(StatusBannerProvider(displayStyle))
        addItemProvider(PlaceholderProvider(displayStyle))
        addItemProvider(SingleImageProvider(displayStyle))
        addItemProvider(ImageGridProvider(displayStyle , onMultiImageClick))
        addItemProvider(StatusInfoProvider(displayStyle))
        addItemProvider(QuoteProvider(displayStyle))
        addItemProvider(StatusMetaProvider(displayStyle))
        addItemProvider(StatusCompactActionProvider(displayStyle))
        addItemProvider(StatusCompactProvider(displayStyle))
        addItemProvider(StatusBodyProvider(displayStyle))
        addItemProvider(DetailStatusProvider(displayStyle))
        addItemProvider(StatusFooterProvider(displayStyle))
    }

    /**
     * Returns the category of the draft's target status as the view type, which
     * BaseProviderMultiAdapter uses to choose the provider for this position.
     */
    override fun getItemType(data: List<Draft> , position: Int): Int {
        return data[position].status.target.category
    }
}
