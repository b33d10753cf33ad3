/*
 * Holds a DiffUtil item callback and a nullable Executor a; the companion keeps a shared nullable
 * Executor d and a plain Any instance c.
 */
package g.a.a.a.a.m

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor

class a<T>(
    val mDiffCallback: DiffUtil.ItemCallback<T>
) {

    var a: Executor? = null

    companion object {
        var d: Executor? = null
        val c = Any()
    }
}
