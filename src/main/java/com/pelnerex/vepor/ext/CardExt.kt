// Readable names of card-list fields that the card parsers in this package read.
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.net.response.cardlist.Card

/** card_type_name under its Kotlin name, e.g. "follow_super_follow". */
val Card.cardTypeName: String get() = card_type_name
