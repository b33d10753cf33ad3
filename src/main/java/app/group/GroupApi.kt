package app.group

import com.pelnerex.vepor.mvp.bean.ResGroupItems
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResGroupResult
import com.pelnerex.vepor.net.response.ResGroups

/**
 * 操作分组的仓库
 */
interface GroupApi {

    /**
     * 获得所有分组信息
     */
    suspend fun getGroupItems(): ResGroupItems

    /**
     * 获得具体分组
     * @param listId 分组id
     *
     */
    suspend fun getGroupFriends(listId: String): ResFriendList

    /**
     * 获得分组的用户列表
     * @param groupId 分组id
     *
     */
    suspend fun getFriendList(groupId: String): ResFriendList

    /**
     * 根据 groupId 获得分组信息
     */
    suspend fun getGroupInfo(groupId: String): ResGroups.Group

    /**
     * 获得全部分组
     */
    suspend fun getGroups(): ResGroups

    /**
     * 添加id到分组
     */
    suspend fun addGroupMembers(listId: String, memberList: List<String>): ResGroupResult

    /**
     * 从分组移除用户信息
     * @param listId 分组id
     * @param memberId 成员id
     */
    suspend fun removeGroupMember(listId: String, memberId: String): ResGroups.Group

    /**
     * 添加id到多个分组中
     * @param uidStr 成员id
     * @param groupIds 分组id列表
     */
    suspend fun addUserToGroups(uidStr: String, groupIds: List<String>): ResGroups

    /**
     * 创建新的分组
     */
    suspend fun createGroup(groupName: String): ResGroups.Group

    /**
     * 重命名分组
     * @param groupId 分区id
     * @param groupName 分组新名字
     */
    suspend fun renameGroup(groupId: String, groupName: String): ResGroups.Group

    /**
     * 根据 ids 获得多个分组
     */
    suspend fun getGroupsByIds(ids: String, round: Int): ResGroupResult

}
