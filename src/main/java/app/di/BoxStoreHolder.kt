package app.di

import android.content.Context
import com.pelnerex.vepor.mvp.bean.MyObjectBox
import io.objectbox.BoxStore

/**
 * Holds the shared [BoxStore].
 */
object BoxStoreHolder {

    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boxStore: BoxStore

    /** Opens the app's store; GlobalApp calls it first thing at start. */
    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context).build()
    }
}
