/*
 * Groups the friendship and search API clients so they can be passed around as one dependency.
 */
package app.contact.repo

import app.net.api.FriendshipApi
import app.net.api.SearchApi

class ContactApiHolder(
        val friendShipsApi: FriendshipApi,
        val searchApi: SearchApi
)
