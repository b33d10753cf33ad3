/*
 * Gson-mapped titled section holding a group type and its groups.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class GroupItem(
    var title:String?,
    @SerializedName("group_type")var groupType:String?,
    var group:List<SeaGroup>?
)
