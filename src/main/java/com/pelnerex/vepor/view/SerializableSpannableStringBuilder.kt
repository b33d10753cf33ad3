/*
 * SpannableStringBuilder copied from any character sequence that also declares Serializable.
 */
package com.pelnerex.vepor.view

import android.text.SpannableStringBuilder
import java.io.Serializable

class SerializableSpannableStringBuilder(sequence: CharSequence) : SpannableStringBuilder(sequence),
    Serializable
