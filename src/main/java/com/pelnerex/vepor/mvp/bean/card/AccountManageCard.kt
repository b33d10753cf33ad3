package com.pelnerex.vepor.mvp.bean.card

/** A stored account as the account manager lists it. */
data class AccountManageCard(
    val avatarUrl: String,
    val accountName: String,
    val accountUid: String,
    val isCurrent: Boolean
)
