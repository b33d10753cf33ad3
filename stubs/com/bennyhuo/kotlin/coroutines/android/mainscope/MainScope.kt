// Stand-in for MainScope of bennyhuo's kotlin-coroutines-android (not served): a coroutine scope
// on the main thread. After setUp, the scope of an Activity that is a MainScope is cancelled when
// the Activity is destroyed.
package com.bennyhuo.kotlin.coroutines.android.mainscope

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

interface MainScope : CoroutineScope {
    companion object {
        private var isDebug = false

        fun setUp(application: Application): Companion {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityDestroyed(activity: Activity) {
                    if (activity !is MainScope) return
                    if (isDebug) Log.d("MainScope", "cancel scope of $activity")
                    activity.cancel()
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
            return this
        }

        fun enableDebug() {
            isDebug = true
        }
    }
}
