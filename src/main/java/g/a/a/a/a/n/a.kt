/*
 * An interface with one method, a, returning an Int.
 */
package g.a.a.a.a.n

interface a {
    fun a(): Int
}
