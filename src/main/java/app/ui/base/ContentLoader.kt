package app.ui.base

interface ContentLoader {
    /**
     * Suspends, so it must be called from a coroutine; the other two are plain calls.
     */
    suspend fun loadPage()
    fun showEmpty3()
    fun setLoading(flag: Boolean)
}
