package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * This is not a data class, so equality is by reference. Parcelize still writes the private
 * content.
 */
@Parcelize
class WeiboItemCard(private val content: String) : Parcelable
