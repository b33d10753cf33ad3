package app.ui.base

interface ContentLoader {
    /**
     * Suspends, so it must be called from a coroutine; the other two are plain calls.
     */
    suspend fun loadPage()
    fun showEmpty3()
    fun setLoading(flag: Boolean)

    /** The app bar above the pages was fully expanded: the page goes back to its top. */
    fun onAppBarExpanded() = showEmpty3()
}
