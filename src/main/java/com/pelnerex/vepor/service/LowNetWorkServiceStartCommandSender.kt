/*
 * Hands the task to LowNetWorkService's taskChannel; the caller suspends until send returns.
 */
package com.pelnerex.vepor.service

import android.content.Intent
import com.pelnerex.vepor.net.NetWorkTask

internal suspend fun LowNetWorkService.startCommandTask(
        task: NetWorkTask<*>,
        intent: Intent
) = taskChannel.send(task)
