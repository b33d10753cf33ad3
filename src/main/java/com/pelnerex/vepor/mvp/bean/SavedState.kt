package com.pelnerex.vepor.mvp.bean

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

/**
 * 用来保存列表滚动的状态
 * lastPosition 列表的位置
 * lastOffset 偏移量
 */

@Entity
data class SavedState(@Id
                      var id: Long = 0,      //唯一id
                      val belongUid: Long,       //用户的uid
                      val type: Long,
                      var lastPosition: Int = 0,    //所在组的位置
                      var lastOffset: Int = 0,   //偏移位置
                      var groupTitle: String = "",     //当前组的title
                      var groupIdentify: String = SeaGroup.ALL,  //当前组的 gid
                      var lastStatusId: Long = 0,     //最后一个 statusId
                      var maxId: Long = 0  //加载后续页使用的 max_id
) {
  /**
   * Reading this before it is set throws UninitializedPropertyAccessException. It is declared in
   * the body, so the data class's equals, hashCode, copy and toString leave it out.
   */
  @JvmField var homeLineList: ToMany<Status> = ToMany(this, SavedState_.homeLineList)

  /** The home screen's names of the saved group, scroll position and cached timeline. */
  var groupType: String
    get() = groupIdentify
    set(value) { groupIdentify = value }
  var scrollPosition: Int
    get() = lastPosition
    set(value) { lastPosition = value }
  var scrollOffset: Int
    get() = lastOffset
    set(value) { lastOffset = value }
  val cachedStatuses: List<Status> get() = homeLineList

  @JvmField
  @Transient
  var __boxStore: BoxStore? = null
}
