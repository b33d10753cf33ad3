/*
 * Stores an emoticon's key and displayed value as an ObjectBox entity, with a to-one link to the
 * tab it belongs to and a generated id.
 */
package com.pelnerex.vepor.mvp.bean

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class EmoticonBean(
    val key: String,
    val value: String,
    @Id
    var id: Long = 0
) {
  @JvmField var tab: ToOne<EmoticonTab> = ToOne(this, EmoticonBean_.tab)

  /** The glyph, as a tab title shows it. */
  val title: String get() = value

  @JvmField
  @Transient
  var __boxStore: BoxStore? = null
}
