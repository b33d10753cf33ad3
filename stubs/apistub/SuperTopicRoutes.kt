// Stands in for the remote API's super topic card lists (the containers of SearchApi's cardlist,
// page and searchall) and its page-button check-in: the community's lists (the posts of the
// followed topics, the followed and the usually visited topics, my page with my posts and my
// followers), a topic's page with its feed, essence, video and related-topic lists, the super
// topic search and the search inside one topic. All of it is read from ApiStore's topics,
// statuses, follows and users; a check-in and a visit to a topic's page are kept in its Topic.
package apistub

import java.net.URLEncoder
import java.util.Calendar

object SuperTopicRoutes {
    /** The container id of a topic's page. */
    private fun page(t: ApiStore.Topic) = "100808${t.id}"

    private fun scheme(t: ApiStore.Topic) = "sinaweibo://pageinfo?containerid=${page(t)}"

    /** The topic a container id names: 100808<topic id>, with or without a _-_ suffix. */
    fun topicOf(store: ApiStore, c: String): ApiStore.Topic? =
        if (c.startsWith("100808")) store.topics[c.removePrefix("100808").substringBefore("_-_")] else null

    /** A topic's posts: the statuses the viewer sees that name it (#name# or #name[超话]#), newest first. */
    fun Ctx.posts(t: ApiStore.Topic) = store.statuses.values
        .filter { s -> visible(s) && store.topicsIn(s.text).any { it.removeSuffix("[超话]") == t.name } }.sortedByDescending { it.id }

    private fun Ctx.heat(s: ApiStore.Status) = 1 + store.likeCount(s.id) + store.commentsOf(s.id).size + store.repostsOf(s.id).size

    /** Whether [uid] has checked in to [t] today. */
    fun checkedIn(t: ApiStore.Topic, uid: Long): Boolean {
        val at = t.checkIns[uid] ?: return false
        val then = Calendar.getInstance().apply { timeInMillis = at }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    /** The check-in button: "default" carries the check-in request, "link" tells it is done today. */
    private fun Ctx.checkInButton(t: ApiStore.Topic): Map<String, Any?> = if (checkedIn(t, me.id))
        mapOf("type" to "link", "name" to "已签到", "params" to mapOf("action" to scheme(t), "uid" to t.id), "inOperation" to false)
    else mapOf("type" to "default", "name" to "签到", "inOperation" to false, "params" to mapOf("uid" to t.id, "action" to
        "sinaweibo://checkin?request_url=" + URLEncoder.encode("http://i.huati.weibo.com/mobile/super/active_checkin?pageid=${page(t)}", "UTF-8")))

    private fun Ctx.followButton(t: ApiStore.Topic): Map<String, Any?> {
        val on = me.id in t.followers
        return mapOf("type" to if (on) "followed" else "follow", "name" to if (on) "已关注" else "关注",
            "params" to mapOf("action" to "", "uid" to t.id), "inOperation" to false)
    }

    /**
     * pic is empty for every topic card, so no topic shows an image here, unlike a real server,
     * which sends each topic's picture.
     */
    private fun Ctx.topicCard(t: ApiStore.Topic, button: Map<String, Any?>) = mapOf("card_type" to 8, "itemid" to page(t),
        "title_sub" to t.name, "pic" to "", "desc1" to "${t.followers.size} followers · ${posts(t).size} posts", "desc2" to t.desc,
        "scheme" to scheme(t), "buttons" to listOf(button))

    private fun header(text: String) = mapOf("card_type" to 42, "desc" to text)

    private fun Ctx.statusCard(s: ApiStore.Status) = mapOf("card_type" to 9, "itemid" to "${s.id}", "mblog" to status(s))

    /** One page of [items] by since_id (an offset) or page and count, and the offset of the next page (null at the end). */
    private fun <T> Ctx.slice(items: List<T>): Pair<List<T>, Int?> {
        val count = int("count", 20).coerceIn(1, 200)
        val from = str("since_id").toIntOrNull() ?: ((int("page", 1) - 1).coerceAtLeast(0) * count)
        return items.drop(from).take(count) to (from + count).takeIf { it < items.size }
    }

    private fun answer(c: String, cards: List<Any?>, next: Int?, total: Int, pageInfo: Map<String, Any?>? = null) = mapOf(
        "cardlistInfo" to mapOf("containerid" to c, "cardlist_title" to "", "since_id" to (next?.toString() ?: "0"), "total" to "$total", "show_style" to 1),
        "cards" to cards, "pageInfo" to pageInfo?.plus("since_id" to next?.toString()))

    private fun Ctx.statuses(c: String, list: List<ApiStore.Status>, pageInfo: Map<String, Any?>? = null): Map<String, Any?> {
        val (l, next) = slice(list)
        return answer(c, l.map { statusCard(it) }, next, list.size, pageInfo)
    }

    /** Topic cards in one card group, led by a header on the first page; [typeName] names the group. */
    private fun Ctx.topics(c: String, typeName: String, title: String, list: List<ApiStore.Topic>, button: Ctx.(ApiStore.Topic) -> Map<String, Any?>): Map<String, Any?> {
        val (l, next) = slice(list)
        val first = str("since_id").isEmpty() && int("page", 1) <= 1
        val group = (if (first && l.isNotEmpty()) listOf(header(title)) else listOf()) + l.map { topicCard(it, button(it)) }
        return answer(c, if (group.isEmpty()) listOf() else listOf(mapOf("card_type" to 11, "card_type_name" to typeName, "card_group" to group)), next, list.size)
    }

    /** A topic's page: its title, descriptions, follow and check-in state, the search within it and its three tabs. */
    private fun Ctx.pageInfo(t: ApiStore.Topic): Map<String, Any?> {
        val posts = posts(t)
        val channel = { id: String, name: String -> mapOf("id" to id, "name" to name, "containerid" to "${page(t)}_-_$id", "scheme" to "", "extParams" to "") }
        return mapOf("oid" to t.id, "page_title" to t.name, "page_nav_title" to t.name, "desc" to t.desc, "portrait" to "", "title_icon" to "",
            "page_url" to "", "page_type_name" to "super topic", "follow_relation" to if (me.id in t.followers) 1 else 0, "total" to posts.size,
            "desc_more_new" to listOf(mapOf("title" to "${t.followers.size} followers · ${posts.size} posts"), mapOf("title" to t.desc)),
            "search_scheme" to "sinaweibo://searchall?containerid=100303type%3D532&extparam=${page(t)}",
            "right_button" to checkInButton(t),
            "bottom_card" to mapOf("title" to "${t.checkIns.keys.count { checkedIn(t, it) }} checked in today", "title_scheme" to "",
                "desc_icons" to listOf<String>(), "desc" to "${posts.size} posts", "desc_scheme" to ""),
            "cardlist_head_cards" to listOf(mapOf("head_type" to 0, "head_type_name" to "channel",
                "channel_list" to listOf(channel("feed", "feed"), channel("soul", "soul"), channel("video", "video")))))
    }

    /** The topics related to [t]: those sharing a follower or a post with it, the most shared first. */
    private fun Ctx.related(t: ApiStore.Topic): List<ApiStore.Topic> {
        val posts = posts(t).map { it.id }.toSet()
        return store.topics.values.filter { it !== t }
            .map { o -> o to (o.followers.count { it in t.followers } + posts(o).count { it.id in posts }) }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }
    }

    /**
     * The super topic card lists this stand-in keeps, or null for any other container. A topic's
     * feed (its first page) counts as a visit of the viewer.
     */
    fun Ctx.superTopicCards(c: String): Map<String, Any?>? {
        val topic = topicOf(store, c)
        val inside = topicOf(store, str("extparam"))
        val followed = { store.topics.values.filter { me.id in it.followers } }
        return when {
            c == "100803_-_readpost" -> statuses(c, followed().flatMap { posts(it) }.distinctBy { it.id }.sortedByDescending { it.id })
            c == "100803_-_followsuper" -> topics(c, "follow_super_follow", "Followed super topics", followed()) { checkInButton(it) }
            c == "100803_-_usualvisit" -> topics(c, "", "Visited often", store.topics.values.filter { (it.visits[me.id] ?: 0) > 0 }
                .sortedByDescending { it.visits[me.id] }) { followButton(it) }
            c == "100803_-_mine" -> mine(c)
            c == "100803_-_mine_-_posts" -> statuses(c, myPosts())
            c == "100803_-_mine_-_followers" -> {
                val (l, next) = slice(store.followers(me.id).mapNotNull { store.users[it] })
                answer(c, if (l.isEmpty()) listOf() else listOf(mapOf("card_type" to 11, "card_group" to l.map {
                    mapOf("card_type" to 10, "itemid" to "${it.id}", "desc1" to it.description, "user" to user(it))
                })), next, store.followers(me.id).size)
            }
            topic != null -> when (c.substringAfter("_-_", "")) {
                "feed", "sort_time" -> {
                    if (str("since_id").isEmpty() && int("page", 1) <= 1) topic.visits[me.id] = (topic.visits[me.id] ?: 0) + 1
                    statuses(c, posts(topic), pageInfo(topic))
                }
                "hot_sort" -> statuses(c, posts(topic).sortedByDescending { heat(it) }, pageInfo(topic))
                // the essence: the posts others answered (liked, commented or reposted), the most answered first
                "soul" -> statuses(c, posts(topic).filter { heat(it) > 1 }.sortedByDescending { heat(it) }, pageInfo(topic))
                "video" -> {
                    val (l, next) = slice(posts(topic).filter { it.video.isNotEmpty() })
                    // online_users is always 0 and video_duration always "10" here, whatever the
                    // clip, where a real server reports each video's own viewers and length; the
                    // picture is the upload named by the status's video fid, served by this stub's
                    // own /pic/ route.
                    val items = l.map { mapOf("pic" to "${base}pic/${it.video}", "scheme" to "sinaweibo://video?mid=${it.id}", "title" to it.text,
                        "online_users" to 0, "video_duration" to "10", "desc1" to (store.users[it.uid]?.name ?: "")) }
                    answer(c, if (items.isEmpty()) listOf() else listOf(mapOf("card_type" to 11, "card_group" to listOf(mapOf("card_type" to 52, "items" to items)))),
                        next, items.size, pageInfo(topic))
                }
                "related" -> topics(c, "", "Related super topics", related(topic)) { followButton(it) }
                else -> null
            }
            c.contains("type=533&") -> search(c)
            c.contains("q=") && inside != null -> searchInside(c, inside)
            else -> null
        }
    }

    private fun Ctx.myPosts() = store.topics.values.flatMap { posts(it) }.filter { it.uid == me.id }.distinctBy { it.id }.sortedByDescending { it.id }

    /** My page: me with my counts (posts in topics, followers, check-ins) and tasks, then my posts. */
    private fun Ctx.mine(c: String): Map<String, Any?> {
        val posts = myPosts()
        val followed = store.topics.values.filter { me.id in it.followers }
        val item = { title: String, desc: String, container: String ->
            mapOf("item_title" to title, "item_desc" to desc, "scheme" to if (container.isEmpty()) "" else "sinaweibo://cardlist?containerid=$container")
        }
        val profile = listOf(
            mapOf("card_type" to 30, "user" to user(me), "desc1" to me.description),
            mapOf("card_type" to 19, "group" to listOf(item("${posts.size}", "posts", "100803_-_mine_-_posts"),
                item("${store.followers(me.id).size}", "followers", "100803_-_mine_-_followers"),
                item("${store.topics.values.count { me.id in it.checkIns }}", "points", ""))),
            mapOf("card_type" to 4, "itemid" to "checkin", "desc" to "Checked in today: ${followed.count { checkedIn(it, me.id) }} of ${followed.size}",
                "desc_extr" to "${followed.count { !checkedIn(it, me.id) }} to go"),
            mapOf("card_type" to 4, "desc" to "Following ${followed.size} super topics"))
        val (l, next) = slice(posts)
        return answer(c, listOf(mapOf("card_type" to 11, "card_group" to profile),
            mapOf("card_type" to 11, "title" to "My posts", "card_group" to l.map { statusCard(it) })), next, posts.size)
    }

    private fun query(c: String) = c.split('&').associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    /** Super topics whose name or description holds the word: each with its related topics, or with a follow button when it has none. */
    private fun Ctx.search(c: String): Map<String, Any?> {
        val q = query(c)["q"].orEmpty()
        val found = store.topics.values.filter { q.isNotEmpty() && (it.name.contains(q, true) || it.desc.contains(q, true)) }
        val (l, next) = slice(found)
        return answer(c, l.map { t ->
            val related = related(t).map { mapOf("pic" to "", "desc1" to it.name, "scheme" to scheme(it)) }
            mapOf("card_type" to 11, "card_group" to listOf(
                mapOf("card_type" to 42, "desc" to t.name, "title_extra_text" to "Related", "scheme" to "sinaweibo://cardlist?containerid=${page(t)}_-_related"),
                topicCard(t, followButton(t))) + if (related.isEmpty()) listOf() else listOf(mapOf("card_type" to 3, "pics" to related)))
        }, next, found.size)
    }

    /**
     * The search inside [t]: type 532 names the result tabs (composite, users, real time), type 1
     * finds the topic's people and its posts that hold the word, 3 the people alone and 61 the
     * posts alone, newest first. The topic's people are its followers and posters.
     */
    private fun Ctx.searchInside(c: String, t: ApiStore.Topic): Map<String, Any?> {
        val q = query(c)
        val kw = q["q"].orEmpty()
        if (q["100303type"] == "532") return answer(c, listOf(), null, 0, mapOf("cardlist_head_cards" to listOf(mapOf("head_type" to 0,
            "head_type_name" to "channel", "channel_list" to listOf("1" to "综合", "3" to "用户", "61" to "实时").map { (type, name) ->
                mapOf("id" to type, "name" to name, "containerid" to "100303type=$type&q=$kw&t=0", "scheme" to "", "extParams" to "") }))))
        val posts = posts(t)
        val people = (t.followers + posts.map { it.uid }).mapNotNull { store.users[it] }.distinct()
            .filter { kw.isNotEmpty() && (it.name.contains(kw, true) || it.description.contains(kw, true)) }
        val users = if (q["100303type"] == "61") listOf() else people
        val found = if (q["100303type"] == "3") listOf() else posts.filter { kw.isNotEmpty() && it.text.contains(kw, true) }
        val items = (if (users.isEmpty()) listOf() else listOf<Any>(users)) + found
        val (l, next) = slice(items)
        return answer(c, l.map { item ->
            if (item is ApiStore.Status) statusCard(item)
            else mapOf("card_type" to 11, "card_group" to (item as List<*>).map { u ->
                mapOf("card_type" to 10, "itemid" to "${(u as ApiStore.User).id}", "desc1" to u.description, "user" to user(u))
            })
        }, next, items.size)
    }

    /**
     * The page button's check-in (request_url .../active_checkin?pageid=100808<topic id>): checks the
     * viewer in for today; "1" when done, "0" when already checked in. Null for any other request.
     */
    fun Ctx.checkIn(): Map<String, Any?>? {
        val url = str("request_url").takeIf { it.contains("active_checkin") } ?: return null
        val t = topicOf(store, url.substringAfter("pageid=").substringBefore('&')) ?: notFound("topic")
        val done = !checkedIn(t, me.id)
        if (done) t.checkIns[me.id] = System.currentTimeMillis()
        return mapOf("result" to if (done) "1" else "0", "msg" to if (done) "" else "already checked in today", "button" to checkInButton(t))
    }
}
