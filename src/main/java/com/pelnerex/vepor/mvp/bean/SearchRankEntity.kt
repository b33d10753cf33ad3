/*
 * Wraps a common or news rank card as a multi-type list item, and itemType returns the type passed
 * in.
 */
package com.pelnerex.vepor.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchRankEntity : MultiItemEntity {
  val type: Int
  companion object {
    const val COMMON_RANK = 1
    const val NEWS_RANK = 2
  }

  val commonRankCard: CommonRankCard?
  val newsRankCard: NewsRankCard?

  constructor(type:Int, commonRankCard: CommonRankCard) {
    this.type = type
    this.commonRankCard = commonRankCard
    this.newsRankCard = null
  }

  constructor(type:Int, newsRankCard: NewsRankCard) {
    this.type = type
    this.commonRankCard = null
    this.newsRankCard = newsRankCard
  }

  override val itemType: Int get() = type
}
