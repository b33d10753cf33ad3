/*
 * Extends b with a private flag that starts true; b() returns it and c() overwrites it.
 */
package g.a.a.a.a.n.c

abstract class a : b() {

    private var isExpanded = true

    fun b(): Boolean {
        return isExpanded
    }

    fun c(expanded: Boolean) {
        isExpanded = expanded
    }
}
