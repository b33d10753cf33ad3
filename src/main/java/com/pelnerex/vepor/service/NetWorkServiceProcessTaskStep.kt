/*
 * Declares a suspending extension on NetWorkService for one task step; calling it returns
 * immediately with no effect.
 */
package com.pelnerex.vepor.service

internal suspend fun NetWorkService.processNetWorkTaskStep() {

}
