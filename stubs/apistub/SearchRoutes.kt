// Stands in for the remote API's card lists, search, hot lists, super topic, vote and nearby place
// endpoints (SearchApi and the page, vote and place calls of GeneralApi).
package apistub

import kotlin.math.cos
import kotlin.math.sqrt

object SearchRoutes {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        // the super topic containers (SuperTopicRoutes) first, then the others
        val cardList: Handler = { str("containerid").ifEmpty { str("page_id") }.let { c -> with(SuperTopicRoutes) { superTopicCards(c) } ?: cardList(c) } }
        get("/2/cardlist", cardList)
        get("/2/page", cardList)
        get("/2/searchall", cardList)
        get("/2/search/users") {
            val q = str("q")
            val found = store.users.values.filter { q.isNotEmpty() && (it.name.contains(q, true) || it.description.contains(q, true)) }
            val (l, _) = offset(found)
            mapOf("users" to l.map { user(it) }, "total_number" to found.size, "totaltime" to 0)
        }
        // hot topics: the #topics# that the statuses name, by the number of statuses that name them (a super topic's with its description)
        get("/portal.php") {
            val counts = store.statuses.values.filter { visible(it) }.flatMap { store.topicsIn(it.text) }.groupingBy { it }.eachCount()
            val (l, _) = offset(counts.entries.sortedByDescending { it.value })
            mapOf("topics" to l.map { (name, n) ->
                val t = store.topics.values.firstOrNull { it.name == name }
                mapOf("card_type_name" to name, "container_id" to (t?.let { "100808${it.id}" } ?: ""), "pic" to "", "desc1" to (t?.desc ?: ""), "desc2" to "$n statuses")
            })
        }
        // raw body, read by the app as text: the list is the one bracketed array on one line
        get("/2/page/get_search_suggest") {
            val q = query(str("page_id"))["q"] ?: ""
            val users = store.users.values.filter { q.isNotEmpty() && it.name.contains(q, true) }.map {
                val u = user(it)
                mapOf("card" to mapOf("desc" to it.name, "card_type" to 30, "createdAt" to 0, "user" to u, "pic" to u["avatar_large"]),
                    "desc" to it.name, "pic" to u["avatar_large"], "user" to u, "type" to "user")
            }
            val topics = store.topics.values.filter { q.isNotEmpty() && it.name.contains(q, true) }.map {
                mapOf("card" to mapOf("desc" to it.name, "card_type" to 0, "createdAt" to 0), "desc" to it.name, "type" to "topic")
            }
            mapOf("data" to users + topics)
        }
        // one group card whose data are the super topics; a card's content is the #topic# the composer inserts
        get("/2/suggestions/interest_page") {
            val q = str("keyword")
            val cards = store.topics.values.filter { it.name.contains(q, true) }.map {
                mapOf("title" to it.name, "titleIcon" to "", "content" to "#${it.name}#", "type" to "topic", "description" to it.desc,
                    "category_name" to "超话", "object_id" to it.id, "image" to "", "page_id" to "100808${it.id}", "containerid" to "100808${it.id}")
            }
            mapOf("code" to 0, "message" to "success", "data" to listOf(mapOf("title" to "super topic", "titleIcon" to "", "content" to "",
                "type" to "group", "description" to "", "object_id" to "", "image" to "", "page_id" to "", "containerid" to "", "data" to cards)))
        }

        // super topic follow: id (or containerid) names the topic
        get("/2/friendships_pages/create") { topicArg().followers += me.id; button(topicArg()) + ("result" to "true") }
        get("/2/friendships_pages/destroy") { topicArg().followers -= me.id; button(topicArg()) + ("result" to "true") }
        // the page button's check-in (request_url names it), else the page's follow button
        get("/2/page/button") { with(SuperTopicRoutes) { checkIn() } ?: button(topicArg()) }

        // vote_items: the index (1-based) of the chosen item
        val vote: Handler = {
            val v = store.votes[str("id")] ?: notFound("vote")
            if (path.endsWith("cancel")) v.ballots.remove(me.id) else v.ballots[me.id] = int("vote_items", 1)
            mapOf("vote_object" to voteObject(v)) // the key NetWorkService reads
        }
        post("/2/vote/vote", vote) // the app's "/2//vote/..." reaches these: the router joins repeated slashes
        post("/2/vote/cancel", vote)

        get("/2/place/nearby_pois") {
            val lat = str("lat").toDoubleOrNull() ?: 0.0
            val lon = str("long").toDoubleOrNull() ?: 0.0
            val dist = { pl: ApiStore.Place -> (111_320 * sqrt((pl.lat - lat) * (pl.lat - lat) + (pl.lon - lon) * (pl.lon - lon) * cos(Math.toRadians(lat)) * cos(Math.toRadians(lat)))).toInt() }
            val found = store.places.filter { it.title.contains(str("q"), true) }.sortedBy(dist)
            val (l, _) = offset(found)
            mapOf("pois" to l.map { mapOf("poiid" to it.id, "title" to it.title, "address" to it.address, "lon" to "${it.lon}", "lat" to "${it.lat}",
                "city" to it.city, "checkin_user_num" to 0, "client_show" to "", "distance" to "${dist(it)}", "scheme" to "") },
                "total_number" to "${found.size}")
        }
    }

    private fun query(s: String) = s.substringAfter("type=", "").let { "type=$it" }.split('&')
        .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun Ctx.topicArg() = (store.topics[str("id").removePrefix("100808")]
        ?: store.topics[str("containerid").removePrefix("100808")] ?: store.topics[str("page_id").removePrefix("100808")]) ?: notFound("topic")

    private fun Ctx.button(t: ApiStore.Topic): Map<String, Any?> {
        val on = me.id in t.followers
        return mapOf("right_button" to mapOf("type" to if (on) "followed" else "follow", "name" to if (on) "Following" else "Follow",
            "params" to mapOf("action" to if (on) "destroy" else "create", "uid" to "${me.id}"), "inOperation" to false))
    }

    fun Ctx.voteObject(v: ApiStore.Vote): Map<String, Any?> {
        val total = v.ballots.size
        return mapOf("id" to v.id, "content" to v.content, "user_nick" to store.users[v.owner]?.name, "vote_type" to v.type,
            "state" to if (v.expires == 0L || v.expires > System.currentTimeMillis() / 1000) 1 else 0, "expire_date" to v.expires,
            "part_info" to total, "parted" to if (me.id in v.ballots) 1 else 0, "target_url" to "",
            "vote_list" to v.items.mapIndexed { i, item ->
                val n = v.ballots.values.count { it == i + 1 }
                mapOf("id" to "${i + 1}", "content" to item, "selected" to if (v.ballots[me.id] == i + 1) 1 else 0, "pic" to "",
                    "part_num" to "$n", "part_ratio" to if (total == 0) 0f else n * 100f / total)
            })
    }

    /** A status's edit history (container 231440_-_<status id>): its versions, newest first, in one card group. */
    private fun Ctx.editHistory(c: String, sid: Long): Map<String, Any?> {
        val s = store.statuses[sid]?.takeIf { visible(it) } ?: notFound("status")
        val (l, next) = offset(listOf(s.text) + s.edits.reversed())
        val group = l.map { text -> mapOf("card_type" to 9, "itemid" to "$sid", "mblog" to status(s) + mapOf("text" to text,
            "textLength" to text.length, "longText" to mapOf("content" to text))) }
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to "", "since_id" to if (next == 0L) "" else "$next",
            "total" to "${s.edits.size + 1}", "show_style" to 1), "cards" to if (l.isEmpty()) listOf() else listOf(mapOf("card_type" to 11, "card_group" to group)))
    }

    /** A user's album (container 107803_<uid>): the pictures of their statuses, newest first, one card of pictures a page; since_id is the offset, "0" at the end. */
    private fun Ctx.album(c: String, uid: Long): Map<String, Any?> {
        val fids = store.statuses.values.filter { it.uid == uid && visible(it) }.sortedByDescending { it.id }.flatMap { it.pics }
        val from = str("since_id").toIntOrNull() ?: 0
        val count = int("count", 20)
        val l = fids.drop(from).take(count).map { mapOf("pic_id" to it, "pic_big" to "${base}pic/$it", "pic_middle" to "${base}pic/$it", "pic_small" to "${base}pic/$it") }
        val next = if (from + count < fids.size) "${from + count}" else "0"
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "since_id" to next, "total" to "${fids.size}"),
            "cards" to if (l.isEmpty()) listOf() else listOf(mapOf("card_type" to 47, "pics" to l)))
    }

    /** My block list (container 231235): the users I block, latest first, in one card group (card 11) of their scheme, name, avatar and bio. */
    private fun Ctx.blockList(c: String): Map<String, Any?> {
        val blocked = store.blocks.filter { it.first == me.id }.mapNotNull { store.users[it.second] }.reversed()
        val (l, next) = offset(blocked)
        val group = l.map { u -> mapOf("card_type" to 10, "itemid" to "${u.id}", "scheme" to "sinaweibo://userinfo?uid=${u.id}",
            "title_sub" to u.name, "pic" to user(u)["avatar_large"], "desc1" to u.description) }
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to "", "since_id" to if (next == 0L) "" else "$next",
            "total" to "${blocked.size}", "show_style" to 1), "cards" to if (l.isEmpty()) listOf() else listOf(mapOf("card_type" to 11, "card_group" to group)))
    }

    /**
     * A follow list (container 231051_-_<kind>_-_<id>): followers (whom the user follows; on the
     * viewer's own first page its friend groups come first, a card each: desc "<name>个<n>人",
     * scheme the group's container), followersrecent (the same, latest follow first),
     * followerscommon (those of them the viewer follows too), fans, or group (a friend group's
     * members). Users come in one card group titled as the app looks for it ("全部关注 ..." for
     * followings, "...用户..." for fans); since_id is the page to read, as the app sends it.
     */
    private fun Ctx.followList(c: String, kind: String, id: Long): Map<String, Any?> {
        if (kind == "fans" && id == viewer?.id) store.unread[id]?.remove("follower")
        val ids = when (kind) {
            "fans" -> store.followers(id)
            "followerscommon" -> store.friends(id).filter { store.isFollowing(viewer?.id, it) }
            "followersrecent" -> store.friends(id).reversed()
            "group" -> store.groups[id]?.takeIf { it.owner == viewer?.id }?.members?.toList() ?: notFound("group")
            else -> store.friends(id)
        }
        val count = int("count", 20)
        val page = str("since_id").toIntOrNull() ?: int("page", 1)
        val users = ids.mapNotNull { store.users[it] }.drop((page - 1).coerceAtLeast(0) * count).take(count)
        val groups = if (kind == "followers" && id == viewer?.id && page == 1) store.groups.values.filter { it.owner == id }.sortedBy { it.rank } else listOf()
        val cards = groups.map { g -> mapOf("card_type" to 11, "card_group" to listOf(mapOf("card_type" to 42,
                "desc" to "${g.name}个${g.members.size}人", "scheme" to "231051_-_group_-_${g.id}"))) } +
            (if (users.isEmpty()) listOf() else listOf(mapOf("card_type" to 11,
                "title" to if (kind == "fans") "粉丝用户 ${ids.size}" else "全部关注 ${ids.size}",
                "card_group" to users.map { mapOf("card_type" to 10, "itemid" to "${it.id}", "desc1" to it.description, "user" to user(it)) })))
        val next = if (page * count < ids.size) "${page + 1}" else ""
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to "", "since_id" to next, "next_cursor" to next,
            "total" to "${ids.size}", "show_style" to 1), "cards" to cards)
    }

    /** The viewer's own follow page: its second entry's first link names the container of the latest follows. */
    private fun Ctx.selfFollowed(): Map<String, Any?> = mapOf("cardlistInfo" to mapOf("containerid" to "231093_-_selffollowed", "since_id" to ""),
        "cards" to listOf(mapOf("card_type" to 11, "card_group" to listOf(mapOf("card_type" to 42, "desc" to "全部关注"),
            mapOf("card_type" to 43, "group" to listOf(mapOf("card_type" to 42, "scheme" to "231051_-_followersrecent_-_${me.id}")))))))

    /** Card lists by container id: searches, a user's statuses, the statuses a user liked, follow lists, the hot list and super topics. */
    private fun Ctx.cardList(c: String): Map<String, Any?> {
        Regex("^231440_-_(\\d+)").find(c)?.let { return editHistory(c, it.groupValues[1].toLong()) }
        Regex("^231051_-_(\\w+)_-_(\\d+)").find(c)?.let { return followList(c, it.groupValues[1], it.groupValues[2].toLong()) }
        if (c == "231093_-_selffollowed") return selfFollowed()
        if (c == "231235") return blockList(c)
        discoveryCards(c)?.let { return it }
        Regex("^107803_(\\d+)$").find(c)?.let { return album(c, it.groupValues[1].toLong()) }
        var pageInfo: Map<String, Any?>? = null
        var title = ""
        val statuses: List<ApiStore.Status>
        var users = listOf<ApiStore.User>()
        var heads: List<Map<String, Any?>>? = null
        var grouped = false // the page's statuses in one card group, as a user's status search answers
        val profileUid = Regex("^(?:230413|107603)(\\d+)").find(c)?.groupValues?.get(1)?.toLongOrNull()
        val liker = Regex("^230869(\\d+)_-_mix").find(c)?.groupValues?.get(1)?.toLongOrNull()
        val topic = store.topics[c.removePrefix("100808")]?.takeIf { c.startsWith("100808") }
        when {
            c.contains("q=") -> {
                val q = query(c)
                val kw = q["q"] ?: ""
                val type = q["type"]
                users = store.users.values.filter { kw.isNotEmpty() && (it.name.contains(kw, true) || it.description.contains(kw, true)) }
                // a search within one user's statuses names the user in container_ext
                val author = str("container_ext").removePrefix("profile_uid:").toLongOrNull()
                val found = store.statuses.values.filter { visible(it) && kw.isNotEmpty() && it.text.contains(kw, true) && (author == null || it.uid == author) }
                    .sortedByDescending { it.id }
                // the result tabs by their type: users alone, or the statuses found, newest first, the most
                // answered first, those of the people the viewer follows, those with pictures or a video
                if (type in setOf("61", "60", "62", "63", "64", "401")) users = listOf()
                grouped = type == "401"
                statuses = when (type) {
                    "3", "532" -> listOf()
                    "60" -> found.sortedByDescending { store.likeCount(it.id) + store.commentsOf(it.id).size + store.repostsOf(it.id).size }
                    "62" -> found.filter { store.isFollowing(viewer?.id, it.uid) }
                    "63" -> found.filter { it.pics.isNotEmpty() }
                    "64" -> found.filter { it.video.isNotEmpty() }
                    else -> found
                }
                title = kw
                // the channels of the result screen's tabs (the app names them by their ids)
                heads = listOf(mapOf("head_type" to 0, "head_type_name" to "channel", "channel_list" to
                    listOf("1", "61", "60", "3", "62", "63", "64").map { mapOf("id" to it, "containerid" to "100303type=$it&q=$kw", "name" to it) }))
            }
            // the statuses a user liked, the latest like first
            liker != null -> statuses = store.likes.entries.filter { it.key.first == liker }.sortedByDescending { it.value }
                .mapNotNull { store.statuses[it.key.second] }.filter { visible(it) }
            profileUid != null -> statuses = store.statuses.values.filter { it.uid == profileUid && visible(it) }.sortedByDescending { it.id }
            c.startsWith("102803") -> statuses = store.statuses.values.filter { visible(it) }
                .sortedByDescending { store.likeCount(it.id) + store.commentsOf(it.id).size + store.repostsOf(it.id).size }
            topic != null -> {
                statuses = store.statuses.values.filter { visible(it) && (topic.name in store.topicsIn(it.text) || it.topic == topic.id) }.sortedByDescending { it.id }
                title = topic.name
                pageInfo = mapOf("page_title" to topic.name, "desc" to topic.desc, "oid" to topic.id, "portrait" to "", "page_type_name" to "super topic",
                    "follow_relation" to if (viewer?.id in topic.followers) 1 else 0, "total" to statuses.size,
                    "right_button" to viewer?.let { button(topic)["right_button"] })
            }
            else -> statuses = listOf()
        }
        val count = int("count", 20)
        val from = str("since_id").toIntOrNull() ?: ((int("page", 1) - 1).coerceAtLeast(0) * count)
        val items = (if (users.isEmpty()) listOf() else listOf<Any>(users)) + statuses
        val cards = items.drop(from).take(count).map { item ->
            if (item is ApiStore.Status) mapOf("card_type" to 9, "itemid" to "${item.id}", "mblog" to status(item))
            else mapOf("card_type" to 11, "card_group" to (item as List<*>).map { u ->
                val user = user(u as ApiStore.User)
                mapOf("card_type" to 10, "itemid" to "${u.id}", "desc1" to u.description, "user" to user)
            })
        }
        val next = if (from + count < items.size) "${from + count}" else ""
        val shown = if (grouped && cards.isNotEmpty()) listOf(mapOf("card_type" to 11, "card_group" to cards)) else cards
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to title, "since_id" to next, "next_cursor" to next,
            "total" to "${statuses.size + users.size}", "show_style" to 1, "cardlist_head_cards" to heads), "cards" to shown, "pageInfo" to pageInfo)
    }

    /** A status's heat: its likes, comments and reposts, and one for the status itself. */
    private fun Ctx.heat(s: ApiStore.Status) = 1 + store.likeCount(s.id) + store.commentsOf(s.id).size + store.repostsOf(s.id).size

    /**
     * The Discovery tab's card lists, from the statuses held. The hot search ranks, by the heat of
     * their statuses: the #topics# (container 106003...filter_type=realtimehot, the card "hotword"),
     * the words of four letters or more outside #topics# and @names (filter_type=fun) and the
     * statuses themselves (231648_-_3, news); and the #topics# by their latest status (231093_-_huati).
     */
    private fun Ctx.discoveryCards(c: String): Map<String, Any?>? {
        if (!c.startsWith("106003") && !c.startsWith("231648") && c != "231093_-_huati") return null
        val shown = store.statuses.values.filter { visible(it) }
        val group = if (c == "231093_-_huati") {
            val latest = linkedMapOf<String, Int>()
            shown.sortedByDescending { it.id }.forEach { s -> store.topicsIn(s.text).forEach { latest[it] = (latest[it] ?: 0) + 1 } }
            offset(latest.entries.toList()).first.map { (name, n) ->
                mapOf("card_type" to 8, "title_sub" to "#$name#", "pic" to "", "desc1" to (store.topics.values.firstOrNull { it.name == name }?.desc ?: ""), "desc2" to "$n statuses")
            }
        } else if (c.startsWith("231648")) {
            offset(shown.sortedByDescending { heat(it) }).first.map { s ->
                val u = store.users[s.uid]?.let { user(it) }
                mapOf("card_type" to 8, "itemid" to "${s.id}", "title_sub" to s.text, "desc" to "${u?.get("name") ?: ""} · ${heat(s)}",
                    "pic" to (u?.get("avatar_large") ?: ""), "title_flag_pic" to "")
            }
        } else {
            val words = { s: ApiStore.Status ->
                if (c.contains("filter_type=fun")) Regex("[\\p{L}\\p{N}]{4,}").findAll(s.text.replace(Regex("#[^#]+#|@[\\w-]+"), " ")).map { it.value.lowercase() }.toSet()
                else store.topicsIn(s.text)
            }
            val heats = mutableMapOf<String, Int>()
            shown.forEach { s -> words(s).forEach { w -> heats[w] = (heats[w] ?: 0) + heat(s) } }
            heats.entries.sortedByDescending { it.value }.take(int("count", 50)).map { (w, n) ->
                mapOf("card_type" to 4, "desc" to w, "desc_extr" to "$n", "itemid" to "type:hot|key:$w", "icon" to "", "pic" to "")
            }
        }
        val card = mapOf("card_type" to 11, "itemid" to if (c.contains("realtimehot")) "hotword" else "", "card_group" to group)
        return mapOf("cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to "", "since_id" to "", "total" to "${group.size}", "show_style" to 1),
            "cards" to if (group.isEmpty()) listOf() else listOf(card))
    }
}
