package app.mvp.base

interface MvpView {

    /**
     * Page and page size may be null; implementations must handle both.
     */
    fun showPageState(page: Int?, pageSize: Int?)

    fun showLoadFailed(objectId: String?, page: Int?, pageSize: Int?)

    fun showRefresh(objectId: String? = null, page: Int? = null, pageSize: Int? = null)

    fun showHint(objectId: String?, page: Int?, pageSize: Int?)

    fun showEmpty()

    fun onLoadFailed(throwable: Throwable, isEmptyData: Boolean)

    fun hideLoading()

    fun showError(message: CharSequence)

    /**
     * The error state (the failed page) with no message of its own, for callers that have none to give.
     */
    fun showError() = showLoadFailed(null, null, null)

    fun showMessage(message: String)
}
