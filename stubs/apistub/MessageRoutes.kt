// Stands in for the remote API's direct message, unread count, spam report and push setting
// endpoints (MessageApi, GeneralApi.getUnreadCount).
package apistub

object MessageRoutes {
    private val common = setOf("c", "s", "gsid", "aid", "from", "source", "lang", "wm")

    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        get("/2/remind/unread_count") {
            val counts = LinkedHashMap<String, Any?>()
            listOf("status", "follower", "cmt", "mention_status", "mention_cmt", "attitude").forEach { counts[it] = store.unread[me.id]?.get(it) ?: 0 }
            counts["dm"] = store.messages.values.count { it.to == me.id && !it.read }
            counts
        }
        // type: one counter or several, comma-separated; value: its new count (0 clears it)
        post("/2/remind/set_count") {
            str("type").split(',').filter { it.isNotEmpty() }.forEach {
                if (it == "dm") store.messages.values.filter { m -> m.to == me.id }.forEach { m -> m.read = true }
                else store.unread.getOrPut(me.id) { linkedMapOf() }[it] = int("value", 0)
            }
            mapOf("result" to true)
        }
        post("/2/direct_messages/create") { dm(store.send(me.id, userArg().id, str("text"), str("fids"))) }
        get("/2/direct_messages/conversation") {
            val other = userArg().id
            val all = conversation(me.id, other).sortedByDescending { it.id }
            all.filter { it.to == me.id }.forEach { it.read = true }
            // since_id: the first id the app does not hold yet (it asks from one past its newest)
            val since = long("since_id")
            val (l, next) = if (since > 0) all.filter { it.id >= since }.take(int("count", 20)) to 0L else page(all) { it.id }
            mapOf("direct_messages" to l.map { dm(it) }, "next_cursor" to "$next", "previous_cursor" to "0", "totalNumber" to all.size,
                "following" to store.isFollowing(me.id, other), "last_read_mid" to (all.firstOrNull { it.from == me.id }?.id ?: 0))
        }
        post("/2/direct_messages/destroy") {
            val m = store.messages[long("id")]?.takeIf { it.from == me.id || it.to == me.id } ?: notFound("message")
            store.messages.remove(m.id)
            dm(m)
        }
        post("/2/direct_messages/destroy_batch") {
            val gone = conversation(me.id, userArg().id)
            gone.forEach { store.messages.remove(it.id) }
            mapOf("result" to 1, "count" to gone.size)
        }
        // each entry: a person (user type 1; 3 would be a group chat) with its unread count and last message
        get("/2/direct_messages/user_list") {
            val byUser = store.messages.values.filter { it.from == me.id || it.to == me.id }.groupBy { if (it.from == me.id) it.to else it.from }
            val items = byUser.entries.sortedByDescending { it.value.last().id }
            val (l, next) = offset(items)
            mapOf("user_list" to l.map { (uid, ms) ->
                mapOf("user" to store.users[uid]?.let { user(it) + ("type" to 1) }, "unread_count" to ms.count { it.to == me.id && !it.read },
                    "direct_message" to dm(ms.last()), "last_at" to date(ms.last().created)) },
                "next_cursor" to "$next", "previous_cursor" to "0", "totalNumber" to items.size)
        }
        get("/2/report/spam") { store.reports += p.filterKeys { it !in common } + ("by" to "${me.id}"); mapOf("result" to true) }
        post("/2/notice_push/set_batch") { store.pushSettings.getOrPut(me.id) { linkedMapOf() }.putAll(p.filterKeys { it !in common }); mapOf("result" to true) }
    }

    private fun Ctx.conversation(a: Long, b: Long) = store.messages.values.filter { (it.from == a && it.to == b) || (it.from == b && it.to == a) }

    private fun Ctx.dm(m: ApiStore.Message): Map<String, Any?> {
        val from = store.users[m.from]
        val to = store.users[m.to]
        val att = if (m.fid.isEmpty()) listOf() else listOf(mapOf("fid" to m.fid, "url" to "${base}pic/${m.fid}", "thumbnail" to "${base}pic/${m.fid}"))
        // a status or a profile shared by its link (as the app's share sends them) comes back as its card
        val sharedStatus = Regex("/status/(\\d+)$").find(m.text)?.let { store.statuses[it.groupValues[1].toLong()] }?.takeIf { visible(it) }
        val sharedUser = Regex("/u/(\\d+)$").find(m.text)?.let { store.users[it.groupValues[1].toLong()] }
        return linkedMapOf("id" to m.id, "idstr" to "${m.id}", "created_at" to date(m.created), "sender_id" to m.from, "recipient_id" to m.to,
            "sender_screen_name" to from?.name, "recipient_screen_name" to to?.name, "sender" to from?.let { user(it) },
            "recipient" to to?.let { user(it) }, "text" to m.text, "isLargeDm" to false, "msg_status" to if (m.read) 1 else 0,
            "group_chat_message_type" to 0, "dm_type" to 0, "media_type" to when { m.fid.isNotEmpty() -> 1; sharedStatus != null -> 14; sharedUser != null -> 13; else -> 0 },
            "feed_info" to sharedStatus?.let { status(it) }, "page_info" to sharedUser?.let { pageOf(it) }, "recall_status" to 0,
            "faith_status" to 0, "type" to if (m.fid.isEmpty()) 1 else 2, "attachments" to att, "attFid" to m.fid.ifEmpty { null },
            "att_ids" to listOfNotNull(m.fid.toLongOrNull()))
    }

    /** A user's card as a shared profile shows it; its page_url names the user by uid. */
    private fun Ctx.pageOf(u: ApiStore.User) = mapOf("object_type" to "user", "object_id" to "${u.id}", "page_title" to u.name,
        "page_desc" to u.description, "page_pic" to user(u)["avatar_large"], "page_url" to "${base}u/${u.id}?uid=${u.id}")
}
