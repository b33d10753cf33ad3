// The screens' list adapters given a read-only List where the adapter takes a MutableList.
package com.pelnerex.vepor.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter

/** Replaces the adapter's data with a copy of [data] (none when null) and redraws the list. */
internal fun <T> BaseQuickAdapter<T, *>.setNewData(data: List<T>?) = setNewInstance(data?.toMutableList())

/** Removes [item] from the adapter's data and its row from the list. */
internal fun <T> BaseQuickAdapter<T, *>.removeItem(item: T) = remove(item)
