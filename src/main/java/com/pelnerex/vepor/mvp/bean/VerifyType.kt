package com.pelnerex.vepor.mvp.bean

/**
 * Each constant has its own id, the value VerifyTypeConverter stores and reads back.
 */
enum class VerifyType(val id: Int) {
    Gold(0),
    Yellow(1),
    Blue(2),
    None(3);

    companion object {
        /** The kinds of verification by what they mark: a person (yellow), an organisation (blue), a celebrity (gold). */
        @JvmField val PERSONAL = Yellow
        @JvmField val ORGANIZE = Blue
        @JvmField val DAKA = Gold
    }
}
