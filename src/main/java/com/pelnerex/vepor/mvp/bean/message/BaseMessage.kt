/*
 * Marks message types and holds their view type codes, as a left and right pair for text, image
 * and audio; ChatMessage defines its own codes under the same names.
 */
package com.pelnerex.vepor.mvp.bean.message

interface BaseMessage {
    companion object {
        const val TEXT_LEFT = 1
        const val TEXT_RIGHT = 2
        const val IMAGE_LEFT = 3
        const val IMAGE_RIGHT = 4
        const val AUDIO_LEFT = 5
        const val AUDIO_RIGHT = 6
    }
}
