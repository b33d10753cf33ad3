/*
 * Supplies mention candidates by paging the friends list and the user search from remote APIs, by
 * parsing a raw suggestion response, and by keeping contacts in a local box scoped to the
 * signed-in uid. Paging state lives in three mutable fields shared across calls. So fetchContacts
 * and searchContacts each continue from the previous call unless called with reset true. Remote
 * users are mapped into ContactUserEntity rows, while replaceContacts and saveContact replace or
 * upsert the stored rows.
 */
package com.pelnerex.vepor.data.mentionuser.source

import app.contact.repo.ContactApiHolder
import app.contact.repo.ContactLocalStore
import app.contact.repo.ContactRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.ContactUserEntity_
import com.pelnerex.vepor.net.response.ResponseSearchSuggest
import com.sina.weibo.sdk.utils.MD5
import java.util.Locale

class ContactUserRepository(
    private val mLocalSource: ContactLocalStore,
    private val mRemoteSource: ContactApiHolder
) : ContactRepository {
    /**
     * Cursor returned by the previous friends page. 0 means start from the beginning, and a
     * returned 0 means there is no further page.
     */
    private var nextCursor: Long = 0
    private var hasMore: Boolean = true
    /**
     * Search page number, starting at 1. It advances only after a non-empty search page, and is
     * reset together with hasMore when reset is true.
     */
    private var page: Int = 1


    override suspend fun fetchContacts(
        count: Int, reset: Boolean, trimStatus: Boolean
    ): CommonEntities<ContactUserEntity> {
        if (reset) nextCursor = 0
        val currentUid = GlobalApp.currentAccount!!.uid!!
        // Snapshot of the cursor, so the request uses the value from before this call updates
        // nextCursor.
        val cursor = nextCursor
        val data = mRemoteSource.friendShipsApi
            .getFriends(
                HashMap<String, String>().apply {
                    put("c", "weicoabroad")
                    put("s", GlobalApp.currentAccount!!.sValue!!)
                    put("gsid", GlobalApp.currentAccount!!.gsid!!)
                    put("aid", GlobalApp.currentAccount!!.aid)
                    put("from", "1299295010")
                    put("source", "YOUR_APP_KEY")
                    put("lang", "zh_CN")
                    put("wm", "2468_1001")
                    put("uid", currentUid)
                    put("count", count.toString())
                    put("cursor", cursor.toString())
                    put("trim_status", if (trimStatus) "1" else "0")
                }
            )
        // An empty users list leaves nextCursor untouched and reports no more data, so a later
        // call without reset requests the same cursor again.
        return if (data.users.isNotEmpty()) {
            nextCursor = data.nextCursor
            // hasMore comes from the new cursor. For example, nextCursor 120 reports true and the
            // next call sends cursor=120, while nextCursor 0 reports false.
            CommonEntities(
                nextCursor != 0L,
                data.users
                    .map {
                        ContactUserEntity(
                            0L,
                            GlobalApp.currentAccount!!.uid!!.toLong(),
                            0,
                            it.id,
                            it.screenName,
                            it.remark,
                            it.avatarLarge
                        )
                    }
                    .toList()
            )
        } else CommonEntities(
            false,
            emptyList<ContactUserEntity>().toList()
        )
    }

    override suspend fun searchContacts(
        reset: Boolean,
        keyword: String, count: Int
    ): CommonEntities<ContactUserEntity> {
        if (reset) {
            page = 1
            hasMore = true
        }
        // This local copy shadows the field, so the request carries the page number from before
        // the increment below.
        val page = this.page
        val data = mRemoteSource.searchApi.searchUsers(
            HashMap<String, String>()
                .apply {
                    // The millisecond timestamp serves both as the time parameter and as the salt
                    // in the MD5 auth digest of uid, timestamp and a fixed suffix, lowercased.
                    val salt = (System.currentTimeMillis()).toString()
                    put("version", "3510")
                    put("user_id", GlobalApp.currentAccount!!.uid!!)
                    put("lang", "zh_CN")
                    put(
                        "auth", MD5.hexdigest(
                            GlobalApp.currentAccount!!.uid!! + salt + "YOUR_SALT"
                        ).lowercase(Locale.getDefault())
                    )
                    put("time", salt)
                    put("c", "weicoabroad")
                    put("s", GlobalApp.currentAccount!!.sValue!!)
                    put("gsid", GlobalApp.currentAccount!!.gsid!!)
                    put("aid", GlobalApp.currentAccount!!.aid)
                    put("from", "1299295010")
                    put("source", "YOUR_APP_KEY")
                    put("lang", "zh_CN")
                    put("wm", "2468_1001")
                    put("q", keyword)
                    put("count", count.toString())
                    put("page", page.toString())
                }
        )

        return if (data.users.orEmpty().isNotEmpty()) {
            // Paging stops once totalNumber is no larger than this page's user count; otherwise
            // the page advances. For example, totalNumber 50 with 20 users moves page from 1 to 2
            // and returns hasMore as it was.
            if (data.totalNumber <= data.users.orEmpty().size) hasMore = false
            else this.page++
            CommonEntities(
                hasMore, data.users.orEmpty()
                    .map {
                        ContactUserEntity(
                            0L,
                            GlobalApp.currentAccount!!.uid!!.toLong(),
                            0,
                            it.id,
                            it.screenName,
                            it.remark,
                            it.avatarLarge
                        )
                    }
                    .toList()
            )
        } else {
            // An empty or null users list also stops paging until the next reset.
            hasMore = false
            CommonEntities<ContactUserEntity>(false, emptyList<ContactUserEntity>().toList())
        }
    }

    override fun replaceContacts(
        type: Long,
        userList: List<ContactUserEntity>
    ) {
        // Removes the stored contacts that the local store returns for this type, then puts
        // userList as given, so the list replaces those rows rather than merging with them.
        mLocalSource
            .getContactsByType(type)
            .run { mLocalSource.contactBox.remove(this) }
        mLocalSource.contactBox.put(userList)
    }

    override fun saveContact(entity: ContactUserEntity): Long {
        val uid = entity.uid
        // Acts as an upsert keyed on the signed-in uid and the entity uid. The first matching row
        // is removed before the entity is inserted.
        mLocalSource
            .contactBox
            .query()
            .equal(ContactUserEntity_.currentUid, GlobalApp.currentAccount!!.uid!!.toLong())
            .equal(ContactUserEntity_.uid, uid)
            .build()
            .findFirst()
            ?.run { mLocalSource.contactBox.remove(this) }
        // The id is cleared on every call, overwriting whatever the caller set. The returned value
        // comes from contactBox.put.
        entity.id = 0L
        return mLocalSource.contactBox.put(entity)
    }

    /**
     * Builds the result list from the suggestion endpoint. The list stays empty when the trimmed
     * body does not contain the text type.
     */
    override suspend fun searchContactsByName(keyword: String, count: Int) =
        mutableListOf<ContactUserEntity>()
            .apply {
                mRemoteSource.searchApi
                    .getSearchSuggest(
                        HashMap<String, String>().apply {
                            put("c", "weicoabroad")
                            put("s", GlobalApp.currentAccount!!.sValue!!)
                            put("gsid", GlobalApp.currentAccount!!.gsid!!)
                            put("aid", GlobalApp.currentAccount!!.aid)
                            put("from", "1299295010")
                            put("source", "YOUR_APP_KEY")
                            put("lang", "zh_CN")
                            put("wm", "2468_1001")
                            put("count", count.toString())
                            put("page_id", "100303type=532&q=$keyword")
                        }
                    )
                    .apply {
                        val body = string().trim()
                        if (body.contains("type")) {
                            // The suggestion list is the first bracketed JSON array inside the outer brackets
                            val redundantJsonValue =
                                ("\\[(.+)]".toRegex().findAll(
                                    body.substring(1, body.length - 1)
                                )
                                    .toList()
                                    .run {
                                        val data = this
                                        mutableListOf<String>().apply {
                                            // Gathers the groups of every match, so index 0 below
                                            // is the whole first match, brackets included, which
                                            // Gson then parses as an array. Because .+ is greedy,
                                            // on a single line it runs from the first [ to the
                                            // last ] after the outer characters are cut off. With
                                            // no match, [0] throws.
                                            data.forEach { addAll(it.groupValues) }
                                        }
                                    })[0]

                            // The TypeToken subclass keeps the List element type at runtime for
                            // Gson. Entries whose user is null are skipped.
                            Gson().fromJson<List<ResponseSearchSuggest>>(
                                redundantJsonValue,
                                SearchSuggestListType().type
                            )
                                .forEach {
                                    if (it.user != null)
                                        add(
                                            ContactUserEntity(
                                                0L,
                                                GlobalApp.currentAccount!!.uid!!.toLong(),
                                                0,
                                                it.user!!.id,
                                                it.user!!.screenName,
                                                it.user!!.remark,
                                                it.user!!.avatarLarge
                                            )
                                        )
                                }
                        }
                    }
            }

    override fun getContactsByType(type: Long) = mLocalSource.getContactsByType(type)

    /**
     * Lists every contact owned by the signed-in account, whatever its type, sorted on id with
     * order flag 1.
     */
    override fun getAllContacts() =
        mLocalSource
            .contactBox
            .query()
            .equal(ContactUserEntity_.currentUid, GlobalApp.currentAccount!!.uid!!.toLong())
            .order(ContactUserEntity_.id, 1)
            .build()
            .find()

    /**
     * Subclass of TypeToken that captures List<ResponseSearchSuggest> for the Gson call in
     * searchContactsByName.
     */
    class SearchSuggestListType : TypeToken<List<ResponseSearchSuggest>>() {}
}
