package app.ui.listener

/** The search lists' picture long press, under the name the profile status search uses. */
typealias SearchProfileStatusImageLoader = SearchCardListImageLoader
