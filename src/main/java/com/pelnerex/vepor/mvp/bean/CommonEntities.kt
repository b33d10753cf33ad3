package com.pelnerex.vepor.mvp.bean

data class CommonEntities<T>(
    val hasMore: Boolean,
    val list: List<T>,
    var extraInfo: Any = ""
) {
    /** Whether this page holds no items. */
    fun isEmpty(): Boolean = list.isEmpty()
}
