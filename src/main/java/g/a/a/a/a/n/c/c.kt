/*
 * An interface whose one method, a, returns a nullable b.
 */
package g.a.a.a.a.n.c

interface c {
    fun a(): b?
}
