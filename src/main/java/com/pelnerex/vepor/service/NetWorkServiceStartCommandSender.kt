/*
 * Hands the task to NetWorkService's taskChannel; the caller suspends until send returns.
 */
package com.pelnerex.vepor.service

import android.content.Intent
import com.pelnerex.vepor.net.NetWorkTask

internal suspend fun NetWorkService.startCommandTask(
        task: NetWorkTask<*>,
        intent: Intent
) = taskChannel.send(task)
