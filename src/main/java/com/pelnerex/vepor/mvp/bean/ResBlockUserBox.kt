package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b

/**
 * type defaults to 0 when absent, and the data can be null.
 */
data class ResBlockUserBox(var type: Long = 0L,
                           @b("data") var blockUserData: BlockUserData? = null)
