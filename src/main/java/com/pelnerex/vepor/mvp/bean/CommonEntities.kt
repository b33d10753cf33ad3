package com.pelnerex.vepor.mvp.bean

data class CommonEntities<T>(
    val hasMore: Boolean,
    val list: List<T>,
    var extraInfo: Any = ""
) {
    /** The items under the name the contact pickers read. */
    val entities: List<T> get() = list

    /** Whether this page holds no items. */
    fun isEmpty(): Boolean = list.isEmpty()

    /** The items and the load message under the names the status lists read. */
    val statuses: List<T> get() = list
    val items: List<T> get() = list
    val empty: Boolean get() = list.isEmpty()
    val message: Any get() = extraInfo
}
