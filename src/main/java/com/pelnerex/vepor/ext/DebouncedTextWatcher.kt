package com.pelnerex.vepor.ext

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the action only if the text is still the same after the delay.
 */
class DebouncedTextWatcher(
    private val job: Ref.ObjectRef<Job?>,
    private val lastText: Ref.ObjectRef<String?>,
    private val scope: CoroutineScope,
    private val delayMillis: Long,
    private val action: suspend (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * An edit that changes the text from the last recorded text cancels the pending run and
     * schedules a new one; a callback with the same text leaves the pending run in place.
     */
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            val newText = it.toString()
            if (lastText?.element != newText) {
                job?.element?.cancel()
                lastText.element = newText
                job?.element = scope.launch {
                    delay(delayMillis)
                    // A later edit may replace lastText during the delay. Typing "ab" and then
                    // "abc" within delayMillis runs the action only for "abc".
                    if (lastText?.element == newText) {
                        action(newText)
                    }
                }
            }
        }
    }
}
