package com.pelnerex.vepor.mvp.contract

import app.mvp.contract.SearchUserView

/**
 * View of one search result tab: it is shown the result page its presenter loads.
 */
interface SearchResultView : SearchUserView
