/*
 * An abstract base holding a SparseIntArray, empty by default, and one abstract method a that maps
 * a nullable list and a position to an Int.
 */
package g.a.a.a.a.l

import android.util.SparseIntArray

abstract class a<T>(
    var layouts: SparseIntArray = SparseIntArray()
) {

    abstract fun a(data: List<T?>?, position: Int): Int
}
