package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b

/**
 * A null users list is not the same as an empty one. totalNumber defaults to 0.
 */
data class ResBatchUserList(var users: List<User>? = null, @b("total_number") var totalNumber: Int = 0)
