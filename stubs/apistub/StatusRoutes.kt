// Stands in for the remote API's status, timeline, repost, comment, like and favorite endpoints
// (StatusApi, RepostApi, CommentApi, LikeApi, FavoriteApi).
package apistub

import apistub.UserRoutes.feature
import kotlin.math.cos
import kotlin.math.sqrt

object StatusRoutes {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        val home: Handler = {
            store.unread[me.id]?.remove("status")
            timeline(store.statuses.values.filter { (it.uid == me.id || store.isFollowing(me.id, it.uid)) && visible(it) && feature(it) })
        }
        get("/2/statuses/friends_timeline", home)
        get("/2/statuses/unread_friends_timeline", home)
        // the lists of mentions, comments and likes to me leave their unread counts alone: the app
        // clears them by /2/remind/set_count once it has shown them
        get("/2/statuses/mentions") {
            timeline(store.statuses.values.filter { me in store.mentioned(it.text) && visible(it) })
        }
        get("/2/statuses/show") { status(statusArg()) }
        get("/2/!/statuses/show_batch") { mapOf("statuses" to ids("ids").mapNotNull { store.statuses[it] }.filter { visible(it) }.map { status(it) }) }
        // preload_datas: {"longtexts":["<id>"]}
        get("/2/statuses/longtext_show_batch") {
            val ids = Regex("\\d+").findAll(str("preload_datas") + "," + str("ids")).map { it.value.toLong() }
            mapOf("longtexts" to mapOf("data" to ids.mapNotNull { store.statuses[it] }.filter { visible(it) }.map { status(it) }.toList()))
        }
        get("/2/!/multimedia/playback/batch_get") { mapOf("request_id" to str("media_ids"), "list" to listOf<Any>()) } // no play details: a video status plays its card's urls
        get("/2/statuses/modify_visible") {
            val mine = ids("ids").mapNotNull { store.statuses[it] }.filter { it.uid == me.id && !it.deleted }
            mine.forEach { it.visible = int("visible", 0) }
            mapOf("statuses" to mine.map { status(it) }, "total_number" to mine.size)
        }
        // refuses a text its author has already posted; topic_id posts into a super topic, poiid names a
        // place, phone_id the device (source) it is sent from
        post("/2/statuses/send") {
            if (store.statuses.values.any { it.uid == me.id && !it.deleted && it.text == str("content") }) throw ApiError(20019, "repeated content")
            status(store.post(me.id, str("content"), int("visible", 0), fids(str("media"))).also {
                it.topic = str("topic_id")
                it.place = str("poiid")
                it.source = store.devices(me.id)[int("phone_id", 0)] ?: ""
            })
        }
        // is_comment 1 also comments the status
        post("/2/statuses/repost") {
            val s = statusArg()
            if (str("is_comment") == "1") store.comment(me.id, s.id, str("status"))
            mapOf("statuses" to status(store.post(me.id, str("status"), int("visible", 0), fids(str("media")), s.repostOf.takeIf { it != 0L } ?: s.id)))
        }
        post("/2/statuses/destroy") { statusArg().takeIf { it.uid == me.id }?.also { it.deleted = true }?.let { status(it) } ?: throw ApiError(403, "not your status") }
        get("/2/statuses/repost_timeline") { reposts(false) }
        get("/2/statuses/hot_repost_timeline") { reposts(true) }
        // hot list: a super topic's statuses (containerid 100808<topic id>) or all, most liked, commented and reposted first; max_id is the offset
        val hot: Handler = {
            val topic = store.topics[str("containerid").removePrefix("100808")]
            val all = store.statuses.values.filter { visible(it) && (topic == null || topic.name in store.topicsIn(it.text) || it.topic == topic.id) }
                .sortedByDescending { store.likeCount(it.id) + store.commentsOf(it.id).size + store.repostsOf(it.id).size }
            val from = long("max_id").toInt()
            val count = int("count", 20)
            mapOf("statuses" to all.drop(from).take(count).map { status(it) }, "since_id" to 0, "total_number" to all.size,
                "max_id" to if (from + count < all.size) from + count else 0)
        }
        post("/2/statuses/unread_hot_timeline", hot)
        // the discover feed reads the same list; sent with the device's lat and lon it is the nearby feed
        get("/2/statuses/unread_hot_timeline") { if (p.containsKey("lat")) nearby() else hot(this) }

        // comments: lists newest first
        get("/2/comments/show") { comments(store.commentsOf(statusArg().id)) }
        // id of a comment: its replies; id of a status: its comments
        get("/2/comments/build_comments") {
            val root = store.comments[long("id")] ?: store.comments[long("cid")]
            if (root != null) comments(store.comments.values.filter { it.rootId == root.id && it.id != root.id }, all = true) + ("rootComment" to comment(root))
            else comments(store.commentsOf(statusArg().id))
        }
        get("/2/comments/by_me") { comments(store.comments.values.filter { it.uid == me.id }, true) }
        get("/2/comments/to_me") {
            comments(store.comments.values.filter { it.uid != me.id && (store.statuses[it.status]?.uid == me.id || store.comments[it.replyTo]?.uid == me.id) }, true)
        }
        get("/2/comments/mentions") {
            comments(store.comments.values.filter { me in store.mentioned(it.text) }, true)
        }
        // privilege 3: the author reviews others' comments, the app asks before it lets one be written
        get("/2/comments/allowed") {
            val s = statusArg()
            val review = s.uid != me.id && store.users[s.uid]?.reviewsComments == true
            mapOf("allow_comment" to !review, "comment_privilege" to if (review) 3 else 0, "pic_cmt_in" to true, "relation" to 0, "error_txt" to "")
        }
        // rt 1 also reposts the status with the comment's text
        val create: Handler = {
            val s = statusArg()
            val replyTo = store.comments[long("cid")]?.takeIf { it.status == s.id }?.id ?: 0L
            if (str("rt") == "1") store.post(me.id, str("comment"), 0, listOf(), s.repostOf.takeIf { it != 0L } ?: s.id)
            comment(store.comment(me.id, s.id, str("comment"), replyTo, fids(str("media")).firstOrNull() ?: ""), true)
        }
        post("/2/comments/create", create)
        post("/2/comments/reply", create)
        get("/2/comments/destroy") {
            val c = store.comments[long("cid")] ?: notFound("comment")
            if (c.uid != me.id && store.statuses[c.status]?.uid != me.id) throw ApiError(403, "not your comment")
            store.comments.remove(c.id)
            comment(c)
        }

        // likes: id = status id; object_type comment with cid likes a comment
        post("/2/like/set_like") {
            if (str("object_type") == "comment") {
                val c = store.comments[long("cid")] ?: notFound("comment")
                store.commentLikes += me.id to c.id
                mapOf("id" to c.id, "idStr" to "${c.id}")
            } else {
                val s = statusArg()
                store.like(me.id, s.id)
                mapOf("id" to s.id, "idStr" to "${s.id}", "created_at" to date(store.likes[me.id to s.id]!!), "status" to status(s))
            }
        }
        val unlike: Handler = {
            if (str("object_type") == "comment") store.commentLikes.remove(me.id to long("cid")) else store.likes.remove(me.id to long("id"))
            mapOf("result" to true)
        }
        post("/2/like/cancel_like", unlike)
        post("/2/like/destroy", unlike)
        // object_type comment with cid likes a comment, as set_like does
        post("/2/like/update") {
            if (str("object_type") == "comment") store.commentLikes += me.id to (store.comments[long("cid")] ?: notFound("comment")).id
            else store.like(me.id, statusArg().id)
            mapOf("result" to true)
        }
        post("/2/like/to_me") {
            val all = store.likes.entries.filter { (k, _) -> k.first != me.id && store.statuses[k.second]?.uid == me.id }.reversed()
            val (l, next) = offset(all)
            mapOf("attitudes" to l.map { (k, t) -> mapOf("id" to t, "attitude" to "heart", "attitude_type" to 0, "created_at" to date(t), "source" to "",
                "user" to store.users[k.first]?.let { user(it) }, "status" to store.statuses[k.second]?.let { status(it) }) },
                "next_cursor" to next, "previous_cursor" to 0, "total_number" to all.size)
        }
        get("/2/like/show") { val s = statusArg(); val u = store.likes.keys.filter { it.second == s.id }.mapNotNull { store.users[it.first] }; users(u) }

        get("/2/favorites") {
            val all = store.favorites.entries.filter { it.key.first == me.id }.reversed()
            val (l, _) = offset(all)
            mapOf("favorites" to l.mapNotNull { (k, t) -> store.statuses[k.second]?.let { favorite(it, t) } }, "total_number" to all.size)
        }
        post("/2/favorites/create") { val s = statusArg(); store.favorites.putIfAbsent(me.id to s.id, System.currentTimeMillis()); favorite(s, store.favorites[me.id to s.id]!!) }
        post("/2/favorites/destroy") { val s = statusArg(); favorite(s, store.favorites.remove(me.id to s.id) ?: notFound("favorite")) }
    }

    /**
     * The statuses posted at a place within 5 km of lat and lon, nearest first; max_id is the offset
     * of the page, and the answer's max_id the offset of the next one (a page past the end is empty).
     */
    private fun Ctx.nearby(): Map<String, Any?> {
        val lat = str("lat").toDoubleOrNull() ?: 0.0
        val lon = str("lon").toDoubleOrNull() ?: 0.0
        val metres = { pl: ApiStore.Place -> 111_320 * sqrt((pl.lat - lat) * (pl.lat - lat) + (pl.lon - lon) * (pl.lon - lon) * cos(Math.toRadians(lat)) * cos(Math.toRadians(lat))) }
        val near = store.statuses.values.filter { visible(it) }.mapNotNull { s -> store.places.firstOrNull { it.id == s.place }?.let { s to metres(it) } }
            .filter { it.second <= 5_000 }.sortedBy { it.second }.map { it.first }
        val from = long("max_id").toInt()
        val l = near.drop(from).take(int("count", 20))
        return mapOf("statuses" to l.map { status(it) }, "since_id" to 0, "total_number" to near.size, "max_id" to from + l.size)
    }

    /** media: a JSON array of {"fid": ...} or plain ids, comma-separated. */
    fun fids(media: String) =
        if (media.contains("fid")) Regex("\"fid\"\\s*:\\s*\"?(\\d+)").findAll(media).map { it.groupValues[1] }.toList()
        else media.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun Ctx.favorite(s: ApiStore.Status, t: Long) = mapOf("status" to status(s), "tags" to listOf<String>(), "favorited_time" to date(t))

    /** all: every comment of the list, else only the root comments (their replies go inside them) */
    private fun Ctx.comments(list: List<ApiStore.Comment>, withStatus: Boolean = false, all: Boolean = withStatus): Map<String, Any?> {
        val visibleList = list.filter { store.statuses[it.status]?.let { s -> visible(s) } == true }.sortedByDescending { it.id }
        val roots = if (all) visibleList else visibleList.filter { it.rootId == it.id || store.comments[it.rootId] == null }
        val (l, next) = page(roots) { it.id }
        val shown = l.map { comment(it, withStatus) }
        return linkedMapOf("comments" to shown, "root_comments" to shown, "total_number" to visibleList.size, "max_id" to next,
            "max_id_type" to 0, "previous_cursor" to 0, "next_cursor" to next,
            "status" to list.firstOrNull()?.let { store.statuses[it.status] }?.takeIf { !withStatus }?.let { status(it) })
    }

    /** hot: the liked reposts, most liked first, page by page; else all, newest first, led by the three most liked (hot_reposts). */
    private fun Ctx.reposts(hot: Boolean): Map<String, Any?> {
        val all = store.repostsOf(statusArg().id).filter { visible(it) }.sortedByDescending { it.id }
        val liked = all.filter { store.likeCount(it.id) > 0 }.sortedByDescending { store.likeCount(it.id) }
        val (l, next) = if (hot) offset(liked) else page(all) { it.id }
        val hotList = liked.take(3)
        return mapOf("reposts" to l.map { status(it) }, "total_number" to all.size, "next_cursor_str" to "$next",
            "hot_reposts" to hotList.map { status(it) }, "hot_total_number" to liked.size, "hot_size" to hotList.size)
    }
}
