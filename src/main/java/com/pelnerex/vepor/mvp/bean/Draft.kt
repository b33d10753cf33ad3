package com.pelnerex.vepor.mvp.bean

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * objectBoxId 0 marks an unsaved draft; ObjectBox assigns the id on put.
 */
@Entity
data class Draft(
    @Id
    var objectBoxId: Long = 0,
    var reason: Int = 0,
    var type: Long = 0,
    var currentUid: String = "",
    var createdAt: Long = 0,
    var withComment: Int = 0,
    var topicId: String = "",
    var asyncStatus: Int = -1,
    var targetStatusId: Long = 0,
    var draftCategory: Long = -1,
    var notifyId: Int = 0
) {
  /**
   * These ToOne fields are made with the draft, as ObjectBox's build plugin would make them.
   */
  @JvmField var comment: ToOne<StatusComment> = ToOne(this, Draft_.comment)

  /** The draft's ObjectBox id, as the draft lists name it. */
  val id: Long get() = objectBoxId
  @JvmField var status: ToOne<Status> = ToOne(this, Draft_.status)

  @JvmField
  @Transient
  var __boxStore: BoxStore? = null

  companion object {
    const val DRAFT_STATUS: Long = 0
    const val DRAFT_COMMENT: Long = 1
  }
}
