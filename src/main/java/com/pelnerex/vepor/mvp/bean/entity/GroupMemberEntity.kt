package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from these three constructor properties.
 */
@Parcelize
data class GroupMemberEntity(
        val category:String,
        val avatarUrl:String,
        val name:String
): Parcelable
