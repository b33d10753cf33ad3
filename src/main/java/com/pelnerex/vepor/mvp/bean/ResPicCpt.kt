/*
 * Immutable holder for three strings: cpt, pic and q.
 */
package com.pelnerex.vepor.mvp.bean

data class ResPicCpt(val cpt: String, val pic: String, val q: String)
