// Stands in for the remote API's account, user, friendship, block, profile, device and group
// endpoints (AccountApi, UserApi, FriendshipApi, GroupApi and the user calls of GeneralApi).
package apistub

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.Random
import java.util.UUID
import javax.imageio.ImageIO

object UserRoutes {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        // Sign-in: form u (account name) and p (password, Base64 as the SDK's securityPsd sends it); alt (a web-verify ticket) signs in alone.
        // Accounts marked in the seed ask first for a captcha (cpt, cptcode), an SMS code or a web check.
        post("/2/account/login") {
            val alt = p["alt"]?.let { store.tickets.remove("alt:$it") }?.let { store.users[it] }
            signedIn(alt ?: checked(password()))
        }
        // without smscode: sends the code (to the seed's phone); with it: signs in
        post("/2/account/login_smsverify") {
            val u = p["retcode"]?.let { store.tickets["sms:$it"] }?.let { store.users[it] } ?: password()
            val sms = mapOf("sendsms" to true, "number" to u.phone, "msg" to "code sent")
            if (str("smscode").isEmpty()) sms
            else if (str("smscode") != u.code) throw ApiError(-1, "wrong verification code")
            else sms + signedIn(u)
        }
        // a new captcha (the login form's refresh names no user): a seed user's code, else a random one
        post("/2/captcha/get") { captcha(store.userByName(str("u")) ?: viewer) }
        get("/2/captcha/image") {
            val code = store.captchas[str("cpt")] ?: notFound("captcha")
            val img = BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB)
            // The captcha is the code drawn plainly in black on white, with no distortion or noise
            // as a real captcha has, so it always reads back exactly; the code is the seed user's
            // own or four random digits.
            img.createGraphics().apply { color = Color.WHITE; fillRect(0, 0, 120, 40); color = Color.BLACK; font = Font(Font.MONOSPACED, Font.BOLD, 24); drawString(code, 10, 30) }
            Raw("image/png", ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
        }
        // the page that the -2106 error names: its button hands a one-time alt to the app's JS bridge
        get("/2/account/verify") {
            val uid = store.tickets["web:${str("ticket")}"] ?: notFound("ticket")
            val alt = UUID.randomUUID().toString().also { store.tickets["alt:$it"] = uid }
            Raw("text/html;charset=UTF-8", ("<html><body><p>Confirm the sign-in of ${store.users[uid]?.name}</p>" +
                "<button id='ok' onclick='nativeJSBridge.invoke(\"loginWithALT\", JSON.stringify({alt:\"$alt\"}))'>Confirm</button>" +
                "</body></html>").toByteArray())
        }

        get("/2/users/show") {
            val u = userArg()
            user(u) + ("status" to store.statuses.values.lastOrNull { it.uid == u.id && visible(it) }?.let { status(it) })
        }
        get("/2/!/users/show_batch") { ids("uids").mapNotNull { store.users[it] }.let { mapOf("users" to it.map { u -> user(u) }, "total_number" to it.size) } }
        get("/2/profile") {
            val u = userArg()
            val tab = { id: Int, title: String, key: String, c: String -> mapOf("id" to id, "title" to title, "tabKey" to key, "tab_type" to key, "containerid" to c) }
            // the statuses tab, under the title the app's tab list names it by (R.string.play)
            mapOf("userInfo" to user(u), "tabsInfo" to mapOf("selectedTab" to "1", "tabs" to listOf(
                tab(2, "微博", "weibo", "107603${u.id}"))))
        }
        get("/2/statuses/user_timeline") {
            val u = userArg()
            timeline(store.statuses.values.filter { it.uid == u.id && visible(it) && feature(it) })
        }
        get("/2/device/get") {
            mapOf("devices" to store.devices(me.id).map { (id, name) ->
                mapOf("id" to id, "name" to name, "vip" to 0, "default" to if (id == 1) 1 else 0) })
        }

        get("/2/friendships/friends") { users(store.friends(p["uid"]?.toLongOrNull() ?: me.id).mapNotNull { store.users[it] }) }
        get("/2/friendships/bilateral") {
            val uid = p["uid"]?.toLongOrNull() ?: me.id
            users(store.friends(uid).filter { store.isFollowing(it, uid) }.mapNotNull { store.users[it] })
        }
        post("/2/friendships/create") { userArg().also { store.follow(me.id, it.id) }.let { user(it) } }
        post("/2/friendships/destroy") { userArg().also { store.follows.remove(me.id to it.id) }.let { user(it) } }
        get("/2/friendships/remark_update") { userArg().also { store.remarks[me.id to it.id] = str("remark") }.let { user(it) } }
        // status 0 lifts the block on uid, any other value sets it
        // a block also ends the follows between the two; box names the blocked user and the filter ("uid=<id>") it set
        post("/2/!/blocks/filters/update") {
            val u = userArg()
            val key = me.id to u.id
            val isNew = if (str("status") == "0") { store.blocks.remove(key); false } else store.blocks.add(key)
            if (str("status") != "0") { store.follows.remove(key); store.follows.remove(u.id to me.id) }
            mapOf("result" to true, "is_new" to isNew, "is_delete" to (str("status") == "0"), "box" to mapOf("type" to 1, "data" to mapOf(
                "itemid" to "${u.id}", "title_text" to u.name, "imgurl" to user(u)["avatar_large"], "subtitle_text" to u.description,
                "shielding_data" to mapOf("uid" to "uid=${u.id}"))))
        }
        // lifts every filter of the block on uid (all of my blocks without uid)
        post("/2/!/blocks/filters/deleteAll") {
            val uid = p["uid"]?.toLongOrNull()
            store.blocks.removeIf { it.first == me.id && (uid == null || it.second == uid) }; mapOf("result" to true, "is_delete" to true)
        }

        get("/2/groups") { groups() }
        get("/2/groups/update_lists") {
            // sets which of my groups hold uid: exactly add_list_ids
            val uid = userArg().id
            val wanted = ids("add_list_ids").toSet()
            (mine() + store.circle(me.id)).forEach { if (it.id in wanted) it.members += uid else it.members -= uid }
            groups()
        }
        get("/2/groups/allgroups") {
            val sea = { gid: String, title: String, c: String, type: String -> mapOf("gid" to gid, "uid" to "${me.id}", "title" to title, "name" to title, "containerid" to c, "type" to type) }
            mapOf("total_number" to store.groups.values.count { it.owner == me.id }, "feed_default" to "0", "groups" to listOf(
                mapOf("title" to "Default", "group_type" to "0", "group" to listOf(sea("0", "All", "", "0"),
                    store.circle(me.id).let { sea("${it.id}", it.name, "${it.id}", "group") }, sea("1", "Original", "", "1"), sea("2", "Pictures", "", "2"))),
                mapOf("title" to "Groups", "group_type" to "1", "group" to mine().map { sea("${it.id}", it.name, "${it.id}", "group") }),
                mapOf("title" to "我的频道", "group_type" to "2", "group" to listOf(sea("102803", "Hot", "102803", "channel")) +
                    store.topics.values.filter { me.id in it.followers }.map { sea(it.id, it.name, "100808${it.id}", "channel") })))
        }
        post("/2/groups/create") { ApiStore.Group(store.nextId(), me.id, str("name")).also { store.groups[it.id] = it }.let { group(it) } }
        get("/2/groups/update") { myGroup().also { it.name = str("name") }.let { group(it) } }
        post("/2/!/groups/destroy") { myGroup().also { store.groups.remove(it.id) }.let { group(it) } }
        get("/2/groups/allmembers") { users(myGroup().members.mapNotNull { store.users[it] }) }
        get("/2/groups/allmembers_outgroup") { val g = myGroup(); users(store.friends(me.id).filter { it !in g.members }.mapNotNull { store.users[it] }) }
        post("/2/groups/members_add") { val g = myGroup(); g.members += ids("uid"); mapOf("result" to true) }
        post("/2/groups/members_destroy") { myGroup().also { it.members -= ids("uid").toSet() }.let { group(it) } }
        // list_ids: my groups in their new order
        post("/2/groups/order") {
            val order = ids("list_ids")
            store.groups.values.filter { it.owner == me.id }.forEach { it.rank = order.indexOf(it.id).let { i -> if (i < 0) order.size else i } }
            mapOf("result" to true)
        }
        get("/2/groups/timeline") { val g = myGroup(); timeline(store.statuses.values.filter { it.uid in g.members && visible(it) }) }
    }

    /** feature 1 = original statuses, 2 = with pictures, other values = all. */
    fun Ctx.feature(s: ApiStore.Status) = when (str("feature")) { "1" -> s.repostOf == 0L; "2" -> s.pics.isNotEmpty(); else -> true }

    private fun Ctx.password(): ApiStore.User {
        val u = store.userByName(str("u"))
        if (u == null || runCatching { String(Base64.getDecoder().decode(str("p"))) }.getOrNull() != u.password) throw ApiError(-1, "wrong user name or password")
        return u
    }

    private fun Ctx.checked(u: ApiStore.User): ApiStore.User {
        val ticket = UUID.randomUUID().toString().replace("-", "").take(12)
        when (u.verify) {
            "captcha" -> if (store.captchas.remove(str("cpt")) != str("cptcode"))
                throw ApiError(-1005, "enter the captcha", mapOf("params" to captcha(u)))
            "sms" -> { store.tickets["sms:$ticket"] = u.id; throw ApiError(-1007, "verify by SMS", mapOf("phone" to u.phone, "retcode" to ticket, "code" to "sms")) }
            "web" -> { store.tickets["web:$ticket"] = u.id; throw ApiError(-2106, "verify on the web", mapOf("errurl" to "${base}2/account/verify?ticket=$ticket")) }
        }
        return u
    }

    private fun Ctx.captcha(u: ApiStore.User?): Map<String, String> {
        val cpt = UUID.randomUUID().toString().replace("-", "").take(12)
        store.captchas[cpt] = u?.code?.ifEmpty { null } ?: "%04d".format(Random().nextInt(10000))
        return mapOf("cpt" to cpt, "pic" to "${base}2/captcha/image?cpt=$cpt", "q" to "Type the characters in the picture")
    }

    private fun Ctx.signedIn(u: ApiStore.User): Map<String, Any?> {
        val gsid = store.signIn(u)
        return mapOf("screen_name" to u.name, "uid" to "${u.id}", "gsid" to gsid, "status" to 1, "user" to user(u),
            "cookie" to mapOf("cookie" to mapOf(base to "SUB=$gsid"), "expire" to System.currentTimeMillis() / 1000 + 30 * 86400, "uid" to "${u.id}"),
            // the token the app keeps as its credential (a received chat picture is fetched with it)
            "oauth2.0" to mapOf("access_token" to gsid, "expires" to System.currentTimeMillis() / 1000 + 30 * 86400, "issued_at" to System.currentTimeMillis() / 1000))
    }

    private fun Ctx.mine() = store.groups.values.filter { it.owner == me.id }.sortedBy { it.rank }
    private fun Ctx.myGroup() = store.groups[long("list_id")]?.takeIf { it.owner == me.id }
        ?: store.circle(me.id).takeIf { it.id == long("list_id") } ?: notFound("group")
    private fun Ctx.group(g: ApiStore.Group) = mapOf("id" to "${g.id}", "idstr" to "${g.id}", "name" to g.name, "mode" to g.mode, "member_count" to g.members.size)
    // the fixed group first, then mine
    private fun Ctx.groups() = (listOf(store.circle(me.id)) + mine()).let { mapOf("total_number" to "${it.size}", "lists" to it.map { g -> group(g) }) }
}
