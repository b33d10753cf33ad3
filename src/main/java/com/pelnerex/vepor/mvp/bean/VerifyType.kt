package com.pelnerex.vepor.mvp.bean

/**
 * Gold and Yellow share id 0, so an id alone does not identify one constant.
 */
enum class VerifyType(val id: Int) {
    Gold(0),
    Yellow(0),
    Blue(2),
    None(3);

    companion object {
        /** The kinds of verification by what they mark: a person (yellow), an organisation (blue), a celebrity (gold). */
        @JvmField val PERSONAL = Yellow
        @JvmField val ORGANIZE = Blue
        @JvmField val DAKA = Gold
    }
}
