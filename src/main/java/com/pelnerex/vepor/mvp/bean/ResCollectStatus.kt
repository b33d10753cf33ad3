package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b

/**
 * A null tags list and a null favoriteTime mean the value was absent.
 */
data class ResCollectStatus(var status: ResStatus? = null,
                            var tags: List<Any>? = null,
                            @b("favorited_time") var favoriteTime: String? = null)
