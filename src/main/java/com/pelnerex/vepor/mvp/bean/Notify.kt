package com.pelnerex.vepor.mvp.bean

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
     * Reading this before ObjectBox has attached the relation throws, since lateinit has no value
     * until set.
     */
    lateinit var status: ToOne<Status>

    companion object {
        const val SELECT_VOTE = 0
        const val CANCEL_VOTE = 1
    }
}
