/*
 * Wraps an object so that a public method, inherited ones included, can be found by name and
 * argument count and invoked; no match throws NoSuchElementException.
 */
package com.pelnerex.vepor.util.reflect

/**
 * Calls a public method of an object by its name, for bridges that get the name as text.
 */
class Reflect private constructor(private val target: Any) {

    /** Calls the public method of this name that takes as many arguments as given. */
    fun call(name: String, vararg args: Any?): Any? =
        target.javaClass.methods.first { it.name == name && it.parameterTypes.size == args.size }
            .invoke(target, *args)

    companion object {
        @JvmStatic
        fun on(target: Any): Reflect = Reflect(target)
    }
}
