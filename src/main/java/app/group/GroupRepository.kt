/*
 * Implements GroupApi on top of the injected network interface. Each method builds a new string
 * map, fills in the account fields through CommonHelpers.putAccountFields with keys s, gsid and
 * aid, adds fixed client fields and then its own arguments. It returns the network result
 * unchanged. No state is kept between calls, so the methods can run in any order. Exceptions from
 * the network call are not caught and reach the caller.
 */
package app.group

import app.net.api.GroupApi as UserGroupAPI
import app.util2.CommonHelpers
import com.pelnerex.vepor.mvp.bean.ResGroupItems
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResGroupResult
import com.pelnerex.vepor.net.response.ResGroups

class GroupRepository(
    private val mUserGroupAPI: UserGroupAPI,
) : GroupApi {

    /**
     * Only this request sends is_new_segment, fetch_hot and is_new_hot_tab_edit set to 1, and it
     * keeps lang in the map.
     */
    override suspend fun getGroupItems(): ResGroupItems =
        mUserGroupAPI.getAllGroups(hashMapOf("c" to "weicoabroad").apply {
            // The account fields go in first, so a later put with the same key would replace them.
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("is_new_segment", "1")
            put("fetch_hot", "1")
            put("is_new_hot_tab_edit", "1")
        })


    override suspend fun getGroupFriends(listId: String): ResFriendList {
        return mUserGroupAPI.getOutgroupMembers(
            hashMapOf("c" to "weicoabroad")
                .apply {
                    CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
                    put("from", "1299295010")
                    put("source", "4215535043")
                    put("lang", "zh_CN")
                    put("wm", "2468_1001")
                    // Removing lang right after putting it sends the request without lang.
                    // getFriendList, getGroupInfo, getGroups, createGroup and renameGroup repeat
                    // this put-then-remove.
                    remove("lang")
                    put("list_id", listId)
                })
    }

    override suspend fun getFriendList(groupId: String): ResFriendList {
        return mUserGroupAPI.getGroupMembers(hashMapOf("c" to "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            remove("lang")
            put("list_id", groupId)
            // Apart from need_follow fixed at 0 and the different endpoint, this request has the
            // same fields as getGroupFriends.
            put("need_follow", "0")
        })
    }

    override suspend fun getGroupInfo(groupId: String): ResGroups.Group {
        return mUserGroupAPI.destroyGroup(hashMapOf("c" to "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            remove("lang")
            put("list_id", groupId)
        })
    }

    override suspend fun addGroupMembers(
        listId: String,
        memberList: List<String>,
    ): ResGroupResult {
        return mUserGroupAPI.addGroupMembers(HashMap<String, String>().apply {
            put("c", "weicoabroad")
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("list_id", listId)
            // Member ids are joined by commas with no spaces, so ["12", "34"] becomes "12,34". An
            // empty list sends an empty uid.
            put("uid", memberList.joinToString(","))
        })
    }


    override suspend fun getGroups(): ResGroups {
        return mUserGroupAPI.getGroups(hashMapOf("c" to "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            remove("lang")
        })
    }

    override suspend fun getGroupsByIds(ids: String, round: Int): ResGroupResult {
        // These fields go to the call as a second map, apart from the account and client fields.
        // round becomes count as text, so round 3 sends "3". group_order_type is always "1".
        val params: MutableMap<String, String> = mutableMapOf(
            "list_ids" to ids,
            "count" to round.toString(),
            "group_order_type" to "1"
        )
        return mUserGroupAPI.orderGroups(hashMapOf("c" to "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
        }, params)
    }


    override suspend fun removeGroupMember(
        listId: String,
        memberId: String,
    ): ResGroups.Group {
        return mUserGroupAPI.destroyGroupMembers(HashMap<String, String>().apply {
            put("c", "weicoabroad")
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("list_id", listId)
            // uid holds one id here, not a comma-joined list as in addGroupMembers.
            put("uid", memberId)
        })
    }

    override suspend fun addUserToGroups(
        uidStr: String,
        groupIds: List<String>,
    ): ResGroups {
        return mUserGroupAPI.getGroupLists(HashMap<String, String>().apply {
            put("c", "weicoabroad")
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("lang", "zh_CN")
            put("uid", uidStr)
            // One request adds the user to several groups. ["a", "b"] is sent as add_list_ids
            // "a,b".
            put("add_list_ids", groupIds.joinToString(","))
        })
    }

    override suspend fun createGroup(groupName: String): ResGroups.Group {
        return mUserGroupAPI.createGroup(hashMapOf("c" to "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            remove("lang")
            // The name is sent exactly as given, with no trimming or empty check; renameGroup does
            // the same.
            put("name", groupName)
        })
    }

    override suspend fun renameGroup(
        groupId: String,
        groupName: String,
    ): ResGroups.Group {

        return mUserGroupAPI.updateGroup(HashMap<String, String>().apply {
            put("c", "weicoabroad")
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "4215535043")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            remove("lang")
            put("list_id", groupId)
            put("name", groupName)
        })
    }


}
