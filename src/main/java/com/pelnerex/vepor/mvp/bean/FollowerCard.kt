/*
 * Bundles follower cards with optional group names and a mutable loaded flag.
 */
package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.net.response.cardlist.Card

data class FollowerCard(
    var hasLoadGroupInfo:Boolean,
    val groupInfo:Map<String,String>?,
    val followerList: List<Card>
)
