// Stands in for the data behind the social network's remote mobile API: one in-memory store of
// users, sessions, statuses, comments, reposts, likes, favorites, follows, groups, direct
// messages, unread counts, uploads, super topics, places and votes. A seed file fills it; the
// calls that ApiServer answers read and change it.
package apistub

import com.google.gson.Gson
import java.io.File
import java.util.TreeMap
import java.util.UUID

class ApiStore {
    /** verify: "" signs in with the password alone, "captcha", "sms" or "web" asks for that step first. */
    class User(val id: Long = 0, var name: String = "", var password: String = "", var description: String = "",
               var gender: String = "m", var location: String = "", var avatar: String = "", val verify: String = "",
               val phone: String = "", val code: String = "", var created: Long = 0,
               /** Comments by others on its statuses wait for its review. */
               var reviewsComments: Boolean = false)
    class Status(var id: Long = 0, val uid: Long = 0, var text: String = "", var created: Long = 0,
                 val repostOf: Long = 0, var visible: Int = 0, val pics: List<String> = listOf(), var deleted: Boolean = false,
                 /** A video it carries (its media id) and a vote it carries (a votes key); "" for none. */
                 var video: String = "", var vote: String = "",
                 /** Its earlier texts, oldest first; the status was edited when it has any. */
                 val edits: MutableList<String> = mutableListOf(),
                 /** The super topic it was posted into, the place (the poi id of one of the places) it names, the device it was sent from; "" for none. */
                 var topic: String = "", var place: String = "", var source: String = "")
    class Comment(var id: Long = 0, val status: Long = 0, val uid: Long = 0, val text: String = "", var created: Long = 0,
                  val replyTo: Long = 0, var rootId: Long = 0, val pic: String = "")
    class Message(val id: Long = 0, val from: Long = 0, val to: Long = 0, val text: String = "", val created: Long = 0,
                  val fid: String = "", var read: Boolean = false)
    /** mode "system": a fixed group that every account has ([circle]). */
    class Group(var id: Long = 0, val owner: Long = 0, var name: String = "", val members: MutableSet<Long> = linkedSetOf(), var rank: Int = 0,
                val mode: String = "private")
    class Topic(val id: String = "", val name: String = "", val desc: String = "", val followers: MutableSet<Long> = linkedSetOf(),
                /** Each user's latest check-in (uid -> time) and number of visits to the topic's page (uid -> count). */
                val checkIns: MutableMap<Long, Long> = linkedMapOf(), val visits: MutableMap<Long, Int> = linkedMapOf())
    class Place(val id: String = "", val title: String = "", val address: String = "", val city: String = "",
                val lat: Double = 0.0, val lon: Double = 0.0)
    /** type 1: a PK vote (two items side by side), 0: an ordinary one. */
    class Vote(val id: String = "", val owner: Long = 0, val content: String = "", val items: List<String> = listOf(),
               val ballots: MutableMap<Long, Int> = linkedMapOf(), val expires: Long = 0, val type: Int = 0)
    class Upload(val fid: Long, val owner: Long, val bytes: ByteArray, val width: Int, val height: Int)
    class Seed(val users: List<User> = listOf(), val statuses: List<Status> = listOf(), val comments: List<Comment> = listOf(),
               val follows: List<List<Long>> = listOf(), val likes: List<List<Long>> = listOf(), val groups: List<Group> = listOf(),
               val topics: List<Topic> = listOf(), val places: List<Place> = listOf(), val votes: List<Vote> = listOf())

    val users = LinkedHashMap<Long, User>()
    val statuses = TreeMap<Long, Status>()
    val comments = TreeMap<Long, Comment>()
    val likes = LinkedHashMap<Pair<Long, Long>, Long>()         // (uid, status id) -> time
    val commentLikes = LinkedHashSet<Pair<Long, Long>>()        // (uid, comment id)
    val favorites = LinkedHashMap<Pair<Long, Long>, Long>()     // (uid, status id) -> time
    val follows = LinkedHashMap<Pair<Long, Long>, Long>()       // (follower, followed) -> time
    val remarks = HashMap<Pair<Long, Long>, String>()
    val blocks = LinkedHashSet<Pair<Long, Long>>()
    val groups = TreeMap<Long, Group>()
    val circles = HashMap<Long, Group>()                        // uid -> the account's 好友圈 (friend circle)
    val messages = TreeMap<Long, Message>()
    val topics = LinkedHashMap<String, Topic>()
    val places = ArrayList<Place>()
    val votes = LinkedHashMap<String, Vote>()
    val uploads = HashMap<Long, Upload>()
    val chunks = HashMap<String, TreeMap<Int, ByteArray>>()     // file token -> parts
    val sessions = LinkedHashMap<String, Long>()                // gsid -> uid
    val tickets = HashMap<String, Long>()                       // SMS and web-verify tickets -> uid
    val captchas = LinkedHashMap<String, String>()              // captcha id (cpt) -> the code its picture shows
    val unread = HashMap<Long, MutableMap<String, Int>>()
    val pushSettings = HashMap<Long, MutableMap<String, String>>()
    val reports = ArrayList<Map<String, String>>()
    private var lastId = 1_000_000L

    fun nextId() = ++lastId
    fun userByName(name: String) = users.values.firstOrNull { it.name.equals(name, true) }
    fun followers(uid: Long) = follows.keys.filter { it.second == uid }.map { it.first }
    fun friends(uid: Long) = follows.keys.filter { it.first == uid }.map { it.second }
    fun isFollowing(a: Long?, b: Long?) = (a to b) in follows
    /** Every account's fixed group 好友圈 (friend circle), made on its first use. */
    fun circle(uid: Long) = circles.getOrPut(uid) { Group(nextId(), uid, "好友圈", mode = "system") }
    fun likeCount(sid: Long) = likes.keys.count { it.second == sid }
    fun commentsOf(sid: Long) = comments.values.filter { it.status == sid }
    fun repostsOf(sid: Long) = statuses.values.filter { it.repostOf == sid && !it.deleted }
    fun bump(uid: Long, key: String, n: Int = 1) {
        val m = unread.getOrPut(uid) { linkedMapOf() }
        m[key] = (m[key] ?: 0) + n
    }

    /** 0 everyone, 1 the author alone, 2 mutual follows, any other value the author's followers. */
    fun canSee(viewer: Long?, s: Status) = !s.deleted && (s.visible == 0 || viewer == s.uid ||
        when (s.visible) { 1 -> false; 2 -> isFollowing(viewer, s.uid) && isFollowing(s.uid, viewer); else -> isFollowing(viewer, s.uid) })

    fun mentioned(text: String) = Regex("@([\\w\\-\\u4e00-\\u9fa5]+)").findAll(text).mapNotNull { userByName(it.groupValues[1]) }.toSet()
    fun topicsIn(text: String) = Regex("#([^#]+)#").findAll(text).map { it.groupValues[1] }.toSet()

    /** A user's devices, one a session, as /2/device/get lists them: id (from 1) -> name. */
    fun devices(uid: Long) = sessions.filterValues { it == uid }.keys.mapIndexed { i, g -> i + 1 to "session ${g.take(6)}" }.toMap()

    fun signIn(u: User): String = UUID.randomUUID().toString().replace("-", "").also { sessions[it] = u.id }

    fun post(uid: Long, text: String, visible: Int, pics: List<String>, repostOf: Long = 0): Status {
        val s = Status(nextId(), uid, text, System.currentTimeMillis(), repostOf, visible, pics)
        statuses[s.id] = s
        mentioned(text).filter { it.id != uid }.forEach { bump(it.id, "mention_status") }
        followers(uid).forEach { bump(it, "status") }
        return s
    }

    /** Edits a status: its text so far joins its earlier texts. */
    fun edit(sid: Long, text: String) = statuses[sid]!!.also { it.edits += it.text; it.text = text }

    fun comment(uid: Long, sid: Long, text: String, replyTo: Long = 0, pic: String = ""): Comment {
        val parent = comments[replyTo]
        val c = Comment(nextId(), sid, uid, text, System.currentTimeMillis(), replyTo, 0, pic)
        c.rootId = parent?.rootId ?: c.id
        comments[c.id] = c
        setOfNotNull(statuses[sid]?.uid, parent?.uid).filter { it != uid }.forEach { bump(it, "cmt") }
        mentioned(text).filter { it.id != uid }.forEach { bump(it.id, "mention_cmt") }
        return c
    }

    fun like(uid: Long, sid: Long) {
        if (likes.putIfAbsent(uid to sid, System.currentTimeMillis()) == null)
            statuses[sid]?.uid?.takeIf { it != uid }?.let { bump(it, "attitude") }
    }

    fun follow(a: Long, b: Long) {
        if (a != b && follows.putIfAbsent(a to b, System.currentTimeMillis()) == null) bump(b, "follower")
    }

    fun send(from: Long, to: Long, text: String, fid: String): Message {
        val m = Message(nextId(), from, to, text, System.currentTimeMillis(), fid)
        messages[m.id] = m
        bump(to, "dm")
        return m
    }

    companion object {
        /** Reads a seed (format in seed.json); statuses and comments without a time get one an hour apart. */
        fun load(file: File?): ApiStore {
            val seed = file?.let { Gson().fromJson(it.readText(), Seed::class.java) } ?: Seed()
            val st = ApiStore()
            val now = System.currentTimeMillis()
            seed.users.forEach { if (it.created == 0L) it.created = now - 86_400_000L * 30; st.users[it.id] = it }
            seed.statuses.forEachIndexed { i, s ->
                if (s.id == 0L) s.id = 100_000L + i
                if (s.created == 0L) s.created = now - 3_600_000L * (seed.statuses.size - i)
                st.statuses[s.id] = s
            }
            seed.comments.forEachIndexed { i, c ->
                if (c.id == 0L) c.id = 500_000L + i
                if (c.created == 0L) c.created = now - 60_000L * (seed.comments.size - i)
                c.rootId = st.comments[c.replyTo]?.rootId ?: c.id
                st.comments[c.id] = c
            }
            seed.follows.forEach { st.follows[it[0] to it[1]] = now }
            seed.likes.forEach { st.likes[it[0] to it[1]] = now }
            seed.groups.forEachIndexed { i, g -> if (g.id == 0L) g.id = 900_000L + i; st.groups[g.id] = g }
            seed.topics.forEach { st.topics[it.id] = it }
            st.places += seed.places
            seed.votes.forEach { st.votes[it.id] = it }
            st.lastId = maxOf(st.lastId, st.statuses.keys.maxOrNull() ?: 0, st.comments.keys.maxOrNull() ?: 0, st.groups.keys.maxOrNull() ?: 0)
            return st
        }
    }
}
