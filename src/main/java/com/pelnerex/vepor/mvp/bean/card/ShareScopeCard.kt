package com.pelnerex.vepor.mvp.bean.card

/** One choice of who may see a status: its name, the visible value sent, its hint, and if chosen. */
data class ShareScopeCard(
    val content: String,
    val visible: Int,
    val desc: String,
    var isSelected: Boolean
)
