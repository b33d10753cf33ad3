/*
 * Holds one search-suggestion card that ObjectBox stores as an entity and Gson can fill from JSON,
 * with the JSON key card_type read into cardType.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * objectBoxId defaults to 0, which ObjectBox treats as a new object that gets an id on put; desc
 * and createdAt have no defaults, so callers must supply them.
 */
@Entity
data class SearchSuggestCard(
        @Id var objectBoxId: Long = 0,
        val desc: String,
        var createdAt: Long,
        var pageCategory: Long = 0,
        private var pic: String? = null,
        val user: User? = null,
        var isCached: Boolean = false,
        @SerializedName("card_type")
        val cardType: Int? = 0,
        private val icon: String? = null,
        private val scheme: String? = null
) {
    /** The no-argument constructor that the entity's model (flag 1) builds a read card with. */
    constructor() : this(desc = "", createdAt = 0)
}
