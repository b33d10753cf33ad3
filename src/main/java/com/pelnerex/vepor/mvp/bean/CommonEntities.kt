package com.pelnerex.vepor.mvp.bean

data class CommonEntities<T>(
    val hasMore: Boolean,
    val list: List<T>,
    var extraInfo: Any = ""
) {
    /** The items and the load message under the names the status lists read. */
    val statuses: List<T> get() = list
    val items: List<T> get() = list
    fun isEmpty(): Boolean = list.isEmpty()
    val empty: Boolean get() = list.isEmpty()
    val message: Any get() = extraInfo
}
