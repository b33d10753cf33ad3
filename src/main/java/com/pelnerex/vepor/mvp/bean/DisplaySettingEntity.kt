/*
 * Wraps either a sample status card or a setting card as one row of a multi-type list, and
 * itemType hands the adapter the type given at construction, which picks the row's layout.
 */
package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.mvp.bean.card.SampleStatusCard
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard

import com.chad.library.adapter.base.entity.MultiItemEntity

class DisplaySettingEntity : MultiItemEntity {
  var sampleStatusCard: SampleStatusCard? = null
  var simpleSettingCard: SimpleSettingCard? = null
  val type: Int

  /** The setting card under the getter name the browse settings screen calls. */
  @JvmName("settingCard")
  fun getSimpleSettingCard(): SimpleSettingCard? = simpleSettingCard

  override val itemType: Int get() {
    return type
  }

  /**
   * Each constructor sets only its own card, so the other stays null, and the type is stored as
   * given without being checked against the card.
   */
  constructor(type: Int, simpleSettingCard: SimpleSettingCard) {
    this.type = type
    this.simpleSettingCard = simpleSettingCard
  }

  constructor(type: Int, sampleStatusCard: SampleStatusCard) {
    this.type = type
    this.sampleStatusCard = sampleStatusCard
  }

  companion object {
    const val SAMPLE_STATUS = 0x1
    const val SETTING_ITEM = 0x2
  }
}
