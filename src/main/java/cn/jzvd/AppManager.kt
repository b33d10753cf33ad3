/*
 * Tracks whether the app has any started activity and which activity was most recently created or
 * resumed, through one shared instance that init registers as the Application's lifecycle
 * callback. onActivityStarted and onActivityStopped keep a count of started activities. The first
 * start sets isForeground and calls onForeground on every registered listener, and the count
 * falling back to zero clears it and calls onBackground. Listeners sit in a synchronized,
 * insertion-ordered set, and the current activity is held only weakly.
 */
package cn.jzvd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashSet

class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Weak so the stored activity can still be garbage-collected after it is destroyed; read it
     * through currentActivity.
     */
    private var sCurrentActivityWeakRef: WeakReference<Activity>? = null

    var isForeground = false

    val listenerSet: MutableSet<OnAppStateChangeListener> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Started-but-not-stopped activities, e.g. A starts (1), B starts (2), A stops (1) keeps
     * foreground, B stops (0) goes to background.
     */
    private var activityCount = 0

    /**
     * Until this runs, no counts, foreground state or current activity are tracked.
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        instance.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (activityCount == 1) {
            instance.isForeground = true
            // Iterating a Collections.synchronizedSet must hold its lock, or a concurrent register
            // could break the loop with ConcurrentModificationException.
            synchronized(instance.listenerSet) {
                for (listener in instance.listenerSet) {
                    listener.onForeground()
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        instance.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
            instance.isForeground = false
            for (listener in instance.listenerSet) {
                listener.onBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    interface OnAppStateChangeListener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Null both when nothing was ever set and when the referenced activity has been collected.
     */
    var currentActivity: Activity?
        get() {
            return if (this.sCurrentActivityWeakRef == null || this.sCurrentActivityWeakRef?.get() == null) {
                null
            } else this.sCurrentActivityWeakRef?.get()
        }
        set(activity) {
            this.sCurrentActivityWeakRef = WeakReference(activity)
        }

    /**
     * The check and add run under the set's lock, so they cannot interleave with the locked
     * iteration in onActivityStarted; a listener already present keeps its original position.
     */
    fun register(listener: OnAppStateChangeListener) {
        synchronized(instance.listenerSet) {
            if (!this.listenerSet.contains(listener)) {
                this.listenerSet.add(listener)
            }
        }
    }

    fun unregister(listener: OnAppStateChangeListener) {
        this.listenerSet.remove(listener)
    }

    companion object {

        /**
         * Eagerly created; the lifecycle callbacks write their state to this instance.
         */
        val instance: AppManager = AppManager()
    }
}
