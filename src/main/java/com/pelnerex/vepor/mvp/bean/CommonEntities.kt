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
}
