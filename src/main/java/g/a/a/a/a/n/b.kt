/*
 * Extends interface a with a method b that returns a Boolean.
 */
package g.a.a.a.a.n

interface b : a {

    fun b(): Boolean
}
