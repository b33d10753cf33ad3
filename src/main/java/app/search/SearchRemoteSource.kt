/*
 * Wraps the SearchApi that SearchRepositoryImpl sends every remote search request through.
 */
package app.search

import app.net.api.SearchApi

class SearchRemoteSource(
    val searchAPI: SearchApi
)
