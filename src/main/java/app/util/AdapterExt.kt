// Names of the list adapter's rows and header that the super topic lists use.
package app.util

import com.chad.library.adapter.base.BaseQuickAdapter

/** The rows the adapter holds (its data). */
val <T> BaseQuickAdapter<T, *>.items: MutableList<T> get() = data

/** Whether a header sits above the rows, which shifts every row's position by one. */
fun BaseQuickAdapter<*, *>.hasHeader(): Boolean = hasHeaderLayout()
