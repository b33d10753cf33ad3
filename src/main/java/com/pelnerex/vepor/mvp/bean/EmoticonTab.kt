package com.pelnerex.vepor.mvp.bean

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

/**
 * id stays 0 until ObjectBox stores this tab and assigns one.
 */
@Entity
data class EmoticonTab(
    @Id
    var id: Long = 0,
    val preview: EmoticonBean
) {
  @JvmField var list: ToMany<EmoticonBean> = ToMany(this, EmoticonTab_.list)

  /** The emoticon that stands for the tab (its glyph is the tab's title), and the tab's emoticons. */
  val group: EmoticonBean get() = preview
  val emoticons: List<EmoticonBean> get() = list

  @JvmField
  @Transient
  var __boxStore: BoxStore? = null
}
