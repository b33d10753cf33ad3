package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.CardSubItem
import com.pelnerex.vepor.mvp.bean.SearchHeaderItem
import com.pelnerex.vepor.mvp.bean.SearchMultiCardItem
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.response.cardlist.Card

/**
 * Each constructor sets type and exactly one of status, searchHeaderItem, originalCard or
 * multiCardItem; the rest stay null, so readers must null-check.
 */
class SearchCompositeResult {

    var type: Int = 0
        private set

    private var cardSubItem: CardSubItem? = null

    var searchHeaderItem: SearchHeaderItem? = null
        private set
    /** The header row under the name the super topic search uses. */
    val headerItem: SearchHeaderItem? get() = searchHeaderItem
    var multiCardItem: SearchMultiCardItem? = null
        private set
    var status: Status? = null
        private set
    var originalCard: Card? = null
        private set

    /** The card row (a user or super topic card) and the row type under the search results' names. */
    val card: Card? get() = originalCard
    val itemType: Int get() = type

    constructor(type: Int, status: Status, flag: Boolean, extra: Int){
        this.type = type
        this.status = status
    }

    /** A status entry, [type] being the status's category. */
    constructor(type: Int, status: Status) : this(type, status, false, 0)

    constructor(type: Int, headerItem: SearchHeaderItem){
        this.type = type
        this.searchHeaderItem = headerItem
    }

    constructor(type: Int, originalCard: Card){
        this.type = type
        this.originalCard = originalCard
    }

    constructor(type: Int, multiCardItem: SearchMultiCardItem){
        this.type = type
        this.multiCardItem = multiCardItem
    }

    /**
     * Type codes 101 to 109, each distinct.
     */
    companion object {
        const val COMMON_HEADER = 101
        const val LEAD_DESC = 102
        const val USER_ITEM = 103
        const val MULTI_USER_ITEM = 104
        const val LAW_SENSITIVE = 105
        const val EMPTY_RESULT = 106
        const val MULTI_CARD_ITEM = 107
        const val VIDEO_ITEM = 108
        const val SUPER_TOPIC_USER_ITEM = 109
    }
}
