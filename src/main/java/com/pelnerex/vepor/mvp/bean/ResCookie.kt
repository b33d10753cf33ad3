/*
 * Stores a cookie map with its expiry and uid as an ObjectBox entity.
 */
package com.pelnerex.vepor.mvp.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class ResCookie(
    @Id var objectBoxId: Long = 0,
    val cookie: Map<String, String>? = null,
    val expire: Long = 0,
    val uid: String = ""
)
