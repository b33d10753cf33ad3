package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b

/**
 * Every field defaults to null, so any of them may be absent.
 */
data class Favorite(
    var status: ResStatus? = null,
    var tags: List<String>? = null,
    @b("favorited_time")
    var favoriteTime: String? = null
)
