/*
 * An abstract class whose one method, a, returns a nullable list of nullable b.
 */
package g.a.a.a.a.n.c

abstract class b {
    abstract fun a(): List<b?>?
}
