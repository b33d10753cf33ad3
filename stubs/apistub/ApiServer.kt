// Stands in for the social network's remote mobile API (and its upload host): a small HTTP server
// (JDK's com.sun.net.httpserver) that answers the paths of the app's Retrofit interfaces on any
// host, from one ApiStore. Errors go out as HTTP 200 with {"errno", "errmsg"}, the shape that
// app/network/converter reads. Start: main(port, seed file) or ApiServer(store).start(0).
package apistub

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ApiError(val errno: Int, message: String, val extra: Map<String, Any?> = emptyMap()) : RuntimeException(message)

class Raw(val type: String, val bytes: ByteArray)

typealias Handler = Ctx.() -> Any?

class ApiServer(val store: ApiStore) {
    private val routes = HashMap<String, Handler>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    val port get() = server!!.address.port
    val baseUrl get() = "http://127.0.0.1:$port/"

    init {
        val get = { path: String, h: Handler -> routes["GET $path"] = h }
        val post = { path: String, h: Handler -> routes["POST $path"] = h }
        UserRoutes.register(get, post)
        StatusRoutes.register(get, post)
        MessageRoutes.register(get, post)
        SearchRoutes.register(get, post)
        UploadRoutes.register(get, post)
    }

    /** Binds on the loopback at [port] (0 = a free one) and returns the bound port. */
    fun start(port: Int = 0): Int {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            start()
        }
        return this.port
    }

    fun stop() = server?.stop(0)

    private fun route(method: String, path: String): Handler? {
        // a base URL with a path puts a prefix before the relative paths: try each suffix
        var p = path.replace(Regex("/+"), "/")
        while (true) {
            routes["$method $p"]?.let { return it }
            if (method == "GET" && p.contains("/pic/")) return routes["GET /pic/"]
            val i = p.indexOf('/', 1)
            if (i < 0) return null
            p = p.substring(i)
        }
    }

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        val params = LinkedHashMap<String, String>()
        parseForm(ex.requestURI.rawQuery, params)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8), params)
            type.startsWith("multipart/form-data") -> parseMultipart(body, type.substringAfter("boundary=").trim('"'), params)
        }
        val base = "http://${ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"}/"
        val ctx = Ctx(store, params, body, base, ex.requestURI.path)
        val result: Any? = try {
            val h = route(ex.requestMethod, ex.requestURI.path)
                ?: throw ApiError(404, "no such endpoint: ${ex.requestMethod} ${ex.requestURI.path}")
            synchronized(store) { h(ctx) }
        } catch (e: ApiError) {
            linkedMapOf<String, Any?>("errno" to e.errno, "errmsg" to e.message, "errtype" to "DEFAULT", "isblock" to false) + e.extra
        } catch (e: Exception) {
            mapOf("errno" to 500, "errmsg" to e.toString())
        }
        val raw = result as? Raw ?: Raw("application/json;charset=UTF-8", gson.toJson(result).toByteArray(Charsets.UTF_8))
        ex.responseHeaders.set("Content-Type", raw.type)
        ex.sendResponseHeaders(200, raw.bytes.size.toLong())
        ex.responseBody.write(raw.bytes)
    }

    private fun parseForm(s: String?, into: MutableMap<String, String>) {
        s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String, into: MutableMap<String, String>) {
        String(body, Charsets.ISO_8859_1).split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            into[name] = String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    companion object {
        /** Usage: ApiServer [port, default 8080] [seed file, default stubs/apistub/seed.json]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val seed = File(args.getOrElse(1) { "stubs/apistub/seed.json" })
            val server = ApiServer(ApiStore.load(seed.takeIf { it.exists() }))
            server.start(args.getOrNull(0)?.toInt() ?: 8080)
            println("API stand-in on ${server.baseUrl} (seed: ${if (seed.exists()) seed else "none"})")
        }
    }
}

/** The length past which a status is long: lists show its start, longText (and longtext_show_batch) all of it. */
const val LONG_TEXT = 140

/** One request: its parameters (query, form or multipart), the signed-in user and the JSON shapes. */
class Ctx(val store: ApiStore, val p: Map<String, String>, val body: ByteArray, val base: String, val path: String) {
    val viewer: ApiStore.User? = store.sessions[p["gsid"]]?.let { store.users[it] }
    val me: ApiStore.User get() = viewer ?: throw ApiError(-100, "not signed in")

    fun str(k: String) = p[k] ?: ""
    fun long(k: String) = p[k]?.trim()?.toLongOrNull() ?: 0L
    fun int(k: String, d: Int) = p[k]?.trim()?.toIntOrNull() ?: d
    fun ids(k: String) = str(k).split(',').mapNotNull { it.trim().toLongOrNull() }
    fun date(ms: Long): String = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(Date(ms))
    fun notFound(what: String): Nothing = throw ApiError(404, "$what does not exist")

    fun userArg(): ApiStore.User = (p["uid"]?.toLongOrNull()?.let { store.users[it] }
        ?: (p["screen_name"] ?: p["nick"])?.let { store.userByName(it) }) ?: notFound("user")
    fun statusArg(k: String = "id"): ApiStore.Status = store.statuses[long(k)]?.takeIf { store.canSee(viewer?.id, it) } ?: notFound("status")
    fun visible(s: ApiStore.Status) = store.canSee(viewer?.id, s) && (viewer?.id to s.uid) !in store.blocks

    /** Newest first; max_id (inclusive), since_id (exclusive), count and page; returns the page and the next max_id (0 = end). */
    fun <T> page(items: List<T>, id: (T) -> Long): Pair<List<T>, Long> {
        val count = int("count", 20).coerceIn(1, 200)
        val maxId = long("max_id")
        var l = items.filter { (maxId == 0L || id(it) <= maxId) && id(it) > long("since_id") }
        if (maxId == 0L) l = l.drop((int("page", 1) - 1).coerceAtLeast(0) * count)
        return l.take(count) to (if (l.size > count) id(l[count]) else 0L)
    }

    /** Offset paging by cursor (or page); returns the page and the next cursor (0 = end). */
    fun <T> offset(items: List<T>): Pair<List<T>, Long> {
        val count = int("count", 20).coerceIn(1, 200)
        val from = p["cursor"]?.toIntOrNull() ?: ((int("page", 1) - 1).coerceAtLeast(0) * count)
        val l = items.drop(from).take(count)
        return l to (if (from + count < items.size) (from + count).toLong() else 0L)
    }

    fun user(u: ApiStore.User): MutableMap<String, Any?> {
        val v = viewer?.id
        val avatar = if (u.avatar.isEmpty() || u.avatar.contains("://")) u.avatar else "${base}pic/${u.avatar}"
        return linkedMapOf("id" to u.id, "idstr" to "${u.id}", "screen_name" to u.name, "name" to u.name,
            "description" to u.description, "location" to u.location, "gender" to u.gender, "profile_image_url" to avatar,
            "avatar_large" to avatar, "avatar_hd" to avatar, "profile_url" to "u/${u.id}", "url" to "",
            "followers_count" to store.followers(u.id).size, "friends_count" to store.friends(u.id).size,
            "statuses_count" to store.statuses.values.count { it.uid == u.id && !it.deleted },
            "favourites_count" to store.favorites.keys.count { it.first == u.id }, "created_at" to date(u.created),
            "following" to store.isFollowing(v, u.id), "follow_me" to (v != null && store.isFollowing(u.id, v)),
            "remark" to (store.remarks[v to u.id] ?: ""), "verified" to false, "verified_type" to -1,
            "allow_all_act_msg" to true, "allow_all_comment" to true, "geo_enabled" to true)
    }

    fun pic(fid: String): Map<String, Any?> {
        val up = fid.toLongOrNull()?.let { store.uploads[it] }
        val size = mapOf("url" to "${base}pic/$fid", "width" to "${up?.width ?: 0}", "height" to "${up?.height ?: 0}")
        return mapOf("pic_id" to fid, "object_id" to fid, "type" to "pic", "thumbnail" to size, "bmiddle" to size,
            "large" to size, "original" to size, "largest" to size)
    }

    fun status(s: ApiStore.Status, nested: Boolean = false): MutableMap<String, Any?> {
        val v = viewer?.id
        val liked = (v to s.id) in store.likes
        val text = if (s.deleted) "This status has been deleted." else s.text
        val m = linkedMapOf<String, Any?>("created_at" to date(s.created), "id" to s.id, "idstr" to "${s.id}",
            "mid" to "${s.id}", "mblogid" to "${s.id}", "text" to shortText(text), "textLength" to text.length, "source" to s.source,
            "favorited" to ((v to s.id) in store.favorites), "liked" to liked, "attitudes_status" to if (liked) 1 else 0,
            "truncated" to false, "isLongText" to (text.length > LONG_TEXT), "longText" to mapOf("content" to text), "deleted" to if (s.deleted) 1 else 0,
            "pic_ids" to s.pics, "pic_num" to s.pics.size, "pic_infos" to s.pics.associateWith { pic(it) },
            // a size's folder and the picture's id with an extension: the form the app derives each
            // picture's sizes from (buildPicInfo)
            "thumbnail_pic" to s.pics.firstOrNull()?.let { "${base}pic/thumbnail/$it.jpg" },
            "bmiddle_pic" to s.pics.firstOrNull()?.let { "${base}pic/bmiddle/$it.jpg" },
            "original_pic" to s.pics.firstOrNull()?.let { "${base}pic/large/$it.jpg" },
            "user" to store.users[s.uid]?.let { user(it) }, "reposts_count" to store.repostsOf(s.id).size,
            "comments_count" to store.commentsOf(s.id).size, "attitudes_count" to store.likeCount(s.id),
            "visible" to mapOf("type" to s.visible, "list_id" to 0), "edit_config" to mapOf("edited" to s.edits.isNotEmpty()))
        if (s.repostOf != 0L && !nested) store.statuses[s.repostOf]?.let { m["retweeted_status"] = status(it, true) }
        pageInfo(s)?.let { m["page_info"] = it }
        return m
    }

    /** A long status's text (over LONG_TEXT characters) as lists give it: cut, its whole text in longText. */
    fun shortText(text: String) = if (text.length > LONG_TEXT) text.take(LONG_TEXT) + "…" else text

    /** The card of a status's video (its cover is the picture of the same id) or of its vote, else null. */
    fun pageInfo(s: ApiStore.Status): Map<String, Any?>? = when {
        s.video.isNotEmpty() -> mapOf("type" to 11, "object_type" to "video", "object_id" to "1034:${s.video}",
            "page_pic" to "${base}pic/${s.video}", "page_title" to s.text, "media_info" to mapOf("media_id" to s.video,
                "name" to s.text, "duration" to "10", "stream_url" to "${base}video/${s.video}.mp4", "mp4_hd_url" to "${base}video/${s.video}.mp4"))
        s.vote.isNotEmpty() -> store.votes[s.vote]?.let { v ->
            mapOf("type" to 23, "object_type" to "hudongvote", "page_id" to "vote_${v.id}", "page_title" to v.content,
                "card_info" to mapOf("vote_object" to with(SearchRoutes) { voteObject(v) }))
        }
        else -> null
    }

    fun comment(c: ApiStore.Comment, withStatus: Boolean = false, nested: Boolean = false): MutableMap<String, Any?> {
        val replies = store.comments.values.filter { it.rootId == c.id && it.id != c.id }
        val replied = store.comments[c.replyTo]
        return linkedMapOf("id" to c.id, "idstr" to "${c.id}", "mid" to "${c.id}", "rootid" to "${c.rootId}",
            "floor_number" to store.commentsOf(c.status).filter { it.rootId == it.id }.indexOfFirst { it.id == c.id } + 1,
            "created_at" to date(c.created), "text" to c.text, "source" to "", "disable_reply" to 0,
            "user" to store.users[c.uid]?.let { user(it) }, "liked" to ((viewer?.id to c.id) in store.commentLikes),
            "like_counts" to store.commentLikes.count { it.second == c.id }, "total_number" to replies.size,
            "comments" to if (nested) listOf() else replies.take(2).map { comment(it, nested = true) },
            "reply_comment" to replied?.takeIf { !nested }?.let { comment(it, nested = true) },
            "reply_original_text" to replied?.text, "pic_infos" to if (c.pic.isEmpty()) null else mapOf(c.pic to pic(c.pic)),
            "status" to store.statuses[c.status]?.takeIf { withStatus }?.let { status(it) }, "max_id" to 0)
    }

    fun timeline(list: List<ApiStore.Status>): Map<String, Any?> {
        val (l, next) = page(list.sortedByDescending { it.id }) { it.id }
        return linkedMapOf("statuses" to l.map { status(it) }, "total_number" to list.size, "since_id" to (l.firstOrNull()?.id ?: 0),
            "max_id" to next, "next_cursor" to next, "previous_cursor" to 0, "hasvisible" to false, "has_unread" to 0)
    }

    fun users(list: List<ApiStore.User>): Map<String, Any?> {
        val (l, next) = offset(list)
        return linkedMapOf("users" to l.map { user(it) }, "total_number" to list.size, "next_cursor" to next, "previous_cursor" to 0)
    }
}
