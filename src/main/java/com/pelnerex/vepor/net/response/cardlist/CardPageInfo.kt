/*
 * Holds the page-level header of a card list response as Gson parses it. Each @SerializedName maps
 * a snake_case JSON key onto a camelCase property, and properties without the annotation are read
 * under their own name. Every object, list and string property is nullable, so any of them may be
 * absent from the JSON.
 */
package com.pelnerex.vepor.net.response.cardlist

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.CardButtonInfo
import com.pelnerex.vepor.mvp.bean.MoreDesc
import com.pelnerex.vepor.mvp.bean.PageCard

/**
 * Gathers one card page's titles, portraits, descriptions, right button, bottom card, follow
 * relation and since_id paging cursor, with head cards and extra description entries as lists.
 */
data class CardPageInfo(

    @SerializedName("background_client")
    var backgroundClient: String?,

    @SerializedName("cardlist_head_cards")
    var cardListHeaders: List<CardListHead>?,

    var desc: String?,

    @SerializedName("detail_desc")
    var detailDesc: String?,

    @SerializedName("follow_relation")
    var followRelation: Int,

    @SerializedName("search_scheme")
    var searchScheme: String?,

    var oid: String?,

    @SerializedName("page_attr")
    var pageAttr: String?,

    @SerializedName("desc_more_new")
    var newDescMoreList: List<MoreDesc>?,

    @SerializedName("page_title")
    var pageTitle: String?,

    @SerializedName("page_url")
    var pageUrl: String?,

    @SerializedName("page_nav_title")
    var pageNavTitle: String?,

    @SerializedName("right_button")
    var rightButton: CardButtonInfo?,

    @SerializedName("page_type_name")
    var pageTypeName: String?,

    @SerializedName("page_view")
    var pageView: String?,

    var portrait: String?,

    @SerializedName("portrait_hd")
    var portraitHd: String?,

    @SerializedName("bottom_card")
    var bottomCard: PageCard?,

    @SerializedName("since_id")
    var sinceId: String?,

    @SerializedName("title_icon")
    var titleIcon: String?,

    var total: Int
)

/** since_id, the cursor of the next page, as the super topic tabs read it. */
val CardPageInfo?.cursor: String? get() = this?.sinceId
