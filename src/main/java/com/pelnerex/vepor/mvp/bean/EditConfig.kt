/*
 * Serializable holder for one edited flag, which is false by default.
 */
package com.pelnerex.vepor.mvp.bean

import java.io.Serializable

data class EditConfig(val edited: Boolean = false) : Serializable
