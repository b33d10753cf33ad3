// The signed-in account as the status and comment screens read it.
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.GlobalApp

/**
 * The uid of the signed-in account, or 0 when no account is signed in.
 */
fun userId(): Long = GlobalApp.currentAccount?.uid?.toLongOrNull() ?: 0L
