package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b

/**
 * Every field is nullable, so a missing title, type or group list stays null.
 */
data class GroupItem(
    var title:String?,
    @b("group_type")var groupType:String?,
    var group:List<SeaGroup>?
)
