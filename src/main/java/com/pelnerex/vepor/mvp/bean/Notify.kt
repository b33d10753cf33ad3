/*
 * ObjectBox entity keyed by an assigned Long, holding a string id, an Int category and a
 * one-to-one link to a Status.
 */
package com.pelnerex.vepor.mvp.bean

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class Notify(
    @Id
    var objectBoxId: Long = 0,
    val id: String = "",
    val category: Int = 0
) {
    /**
     * Made with the entity, as ObjectBox's build plugin would make it.
     */
    @JvmField var status: ToOne<Status> = ToOne(this, Notify_.status)

    /**
     * Not persisted; ObjectBox sets it so the status relation can load.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    companion object {
        const val SELECT_VOTE = 0
        const val CANCEL_VOTE = 1
    }
}
