/*
 * Holds one process-wide WindowManager together with the FloatView currently bound to it. bindView
 * stores a view and adds it to the window, removeView detaches it and forgets it, and switchSource
 * and updateView forward calls to the bound view. getInstance creates the single instance with
 * double-checked locking.
 */
package cn.jzvd

import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

class FloatWindow(context: Context) {

    var windowManager: WindowManager
    var floatView: FloatView? = null

    init {
        // Taken from the context given to the first getInstance call, which is always the
        // application context.
        this.windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun removeView() {
        floatView?.removeFromWindow()
        floatView = null
    }

    fun bindView(view: FloatView, fullscreen: Boolean) {
        this.floatView = view
        this.floatView?.addToWindow(windowManager, fullscreen)
    }

    fun switchSource(jzDataSource: JZDataSource) {
        floatView?.switchSource(jzDataSource)
    }

    /**
     * Passes the given params straight through; the FloatView's own layoutParams are not updated
     * to match.
     */
    fun updateView(params: WindowManager.LayoutParams) {
        windowManager.updateViewLayout(floatView, params)
    }

    companion object {
        /**
         * Volatile, so a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var instance: FloatWindow? = null

        /**
         * Only the first call's context is used; later calls return the existing instance and
         * ignore their argument.
         */
        fun getInstance(context: Context): FloatWindow {
            var ref: FloatWindow? = instance // 获取当前值

            // 只有在单例值为null时才需要同步，否则直接返回
            if (ref == null) {
                synchronized(this) { // 当前只允许单个线程进入临界区
                    ref = instance
                    if (ref == null) {
                        ref = FloatWindow(context.applicationContext)
                        instance = ref
                    }
                }
            }

            return ref!!
        }
    }
}
