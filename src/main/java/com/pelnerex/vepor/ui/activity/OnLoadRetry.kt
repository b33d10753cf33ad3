/*
 * Lets a load retry rerun the activity's suspend loadData.
 */
package com.pelnerex.vepor.ui.activity

internal suspend fun StatusDetailActivity.loadRetry() {
  loadData()
}
