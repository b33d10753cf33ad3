/*
 * Holds a profile response as a user plus a tab description that Gson fills from JSON. TabsInfo
 * lists Tab entries, and each Tab may carry TabGroup filters. SerializedName maps keys such as
 * containerid and tab_type to these properties.
 */
package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.User
import com.google.gson.annotations.SerializedName

data class ResponseProfile(
    val userInfo: User?,
    val tabsInfo: TabsInfo?
) {
    data class TabsInfo(
        private val selectedTab: String?,
        val tabs: List<Tab>?
    ){
    }

    /**
     * Only title, tabType and containerId are readable outside Tab; the other fields are private
     * and only show up in the generated equals, hashCode and toString.
     */
    data class Tab(
        private val id: Int,
        val title: String,
        private var tabKey: String,
        @SerializedName("tab_type")
        val tabType: String,
        @SerializedName("containerid")
        val containerId: String,
        @SerializedName("filter_group")
        private val filterGroup: List<TabGroup>?
    ){
    }

    data class TabGroup(
        private val name: String,
        @SerializedName("containerid")
        private val containerId: String
    ){
    }
}
