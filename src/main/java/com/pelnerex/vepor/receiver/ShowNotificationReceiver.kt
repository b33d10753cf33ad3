/*
 * Turns a broadcast carrying a click index and an optional UnreadMessage into the launch of one of
 * three activities. Before launching it scans the running app processes for the main app process,
 * and starts nothing if that process is absent. Index 0 opens the home screen, 1 and 2 open the
 * message screen on different tabs, and 3 and 4 open a single-fragment screen. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a receiver's
 * non-activity context.
 */
package com.pelnerex.vepor.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.ui.activity.AtMessageActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity

class ShowNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null index and a missing extra gives 78, and neither matches any
        // branch of the when below, so nothing is started.
        val index = intent?.getIntExtra("UNREAD_CLICK_INDEX", 78)
        val msgBean = intent?.getParcelableExtra<UnreadMessage>("UNREAD_MSG")
        // This is the receiver's Context, not an Activity. A null context returns before any
        // process check or launch.
        val activity = context ?: return
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.runningAppProcesses
        var mainProcess = false
        // Only a process named exactly "com.pelnerex.vepor" counts. A process name with any suffix
        // does not match.
        for (p in am.runningAppProcesses)
            if (p.processName == "com.pelnerex.vepor") {
                mainProcess = true
                break
            }
        //仅在应用进程运行时按点击的入口跳转
        if (mainProcess) {
        // Only the values 0 to 4 start anything. Branches 1 and 2 forward msgBean, which may be
        // null, and differ only in the AT_MSG_INDEX they pass.
        when(index) {
            0 -> {
                val toMainActivityIntent = Intent(activity, MainActivity::class.java).apply {
                    putExtra("HOME_INDEX", 1)
                    // BROUGHT_TO_FRONT is combined with NEW_TASK so the home screen gets
                    // HOME_INDEX 1 inside a task that a context outside any activity may start.
                    flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(toMainActivityIntent)
            }
            1 -> {
                val toAtMsgActivityIntent = Intent(activity, AtMessageActivity::class.java).apply {
                    putExtra("AT_MSG_INDEX", 0)
                    putExtra("UNREAD_MSG", msgBean)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(toAtMsgActivityIntent)
            }
            2 -> {
                val toAtMsgActivityIntent = Intent(activity, AtMessageActivity::class.java).apply {
                    putExtra("AT_MSG_INDEX", 1)
                    putExtra("UNREAD_MSG", msgBean)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(toAtMsgActivityIntent)
            }
            3 -> {
                val toSingleActivityIntent = Intent(activity, SingleOneFragmentActivity::class.java).apply {
                    putExtra("TYPE_SINGLE_FRAGMENT", 0)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(toSingleActivityIntent)
            }
            4 -> {
                val toSingleActivityIntent = Intent(activity, SingleOneFragmentActivity::class.java).apply {
                    putExtra("TYPE_SINGLE_FRAGMENT", 1)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(toSingleActivityIntent)
            }
        }
        }
    }
}
