/*
 * Holds the cards of the super topic header around one user, filled in slot by slot after the
 * object is made. Each slot can be set under three names: its own property, a positional alias
 * delegated to it, and a setter method, all writing the same backing field.
 */
package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.net.response.cardlist.Card

/**
 * Header of the "my super topics" page: the user, the three count cards (posts, followers,
 * points) of the profile detail card, and the two task cards (with and without an item id).
 */
class SuperTopicProfileInfo(val user: User) {
    var postsCard: Card? = null
    var followersCard: Card? = null
    var pointsCard: Card? = null
    var firstTaskCard: Card? = null
    var secondTaskCard: Card? = null

    // The card-list reader names the same slots by their place in the card
    var leftInfoCard: Card? by this::postsCard
    var middleInfoCard: Card? by this::followersCard
    var rightInfoCard: Card? by this::pointsCard
    var taskCard: Card? by this::firstTaskCard
    var plainTaskCard: Card? by this::secondTaskCard

    /**
     * Each setter replaces whatever card its slot held, so a second call for the same slot keeps
     * only the newer card.
     */
    fun setFirstCard(card: Card) { postsCard = card }

    fun setSecondCard(card: Card) { followersCard = card }

    fun setThirdCard(card: Card) { pointsCard = card }

    fun addTask(card: Card) { firstTaskCard = card }

    fun addEmptyTask(card: Card) { secondTaskCard = card }
}
