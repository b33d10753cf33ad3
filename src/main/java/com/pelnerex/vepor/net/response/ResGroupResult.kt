/*
 * Holds one boolean, read by Gson from the JSON key result.
 */
package com.pelnerex.vepor.net.response

data class ResGroupResult(val result: Boolean)
