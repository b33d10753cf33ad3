package com.pelnerex.vepor.net.response.cardlist

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.AlbumPic
import com.pelnerex.vepor.mvp.bean.CardButtonInfo
import com.pelnerex.vepor.mvp.bean.CardSubItem
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.User

/**
 * 列表项通用模板
 * 一个成员表示多个类型，因此有很多冗余字段
 */
data class Card(

        @SerializedName("card_group") var cardGroup: List<Card>? = null,

        /**
         * 当前显示类型
         */
        @SerializedName("card_type") var cardType: Int = -100,

        @SerializedName("is_hotweibo") var isHotWeibo: Int? = null,

        var card_type_name: String = "",

        var desc: Any? = null,

        @SerializedName("desc_extr")
        var extraDesc: String? = null,

        var name: String = "",

        var desc1: String? = null,
        var desc2: String? = null,

        @SerializedName("title_flag_pic")
        var titleFlagPic: String? = null,

        @SerializedName("filter_group")
        var filterGroup: List<Channel>? = null,

        var group: List<Card>? = null,

        var icon: String = "",

        @SerializedName("item_desc")
        var itemDesc: String = "",

        @SerializedName("item_title")
        var itemTitle: String = "",

        @SerializedName("itemid")
        var itemId: String = "",

        var mblog: ResStatus? = null,

        var mode: Int = -100,

        @SerializedName("openurl")
        var openUrl: String = "",

        var pic: String = "",

        var pics: List<AlbumPic> = ArrayList(),

        var scheme: String = "",

        @SerializedName("sub_cards") var subCards: List<Card>? = null,

        var title: String? = null,

        var buttons: List<CardButtonInfo>? = null,
        @SerializedName("title_sub") var subTitle: String = "",
        @SerializedName("title_extra_text") var titleExtraText: String = "",
        var user: User? = null,

        var items: List<CardSubItem>? = null,

        var users: List<User>? = null,

        @SerializedName("left_element") var leftElement: Card? = null,

        @SerializedName("right_element") var rightElement: Card? = null,

        @SerializedName("video_duration")
        var videoDuration: String = ""
)
