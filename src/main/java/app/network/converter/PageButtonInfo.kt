package app.network.converter

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.CardButtonInfo

class PageButtonInfo  {
    @SerializedName("right_button")
    private var rightButton: CardButtonInfo? = null

    /** "1" (or "true") when the check-in or follow went through. */
    @SerializedName("result")
    var success: String? = null

    var msg: String? = null

    /** The button the page shows after the operation, whose name tells the check-in state. */
    @SerializedName("button")
    var buttonInfo: CardButtonInfo? = null

    /** The result of following a page: "true" when it is followed. */
    val targetGroupId: String? get() = success

    /** Whether the follow went through: result is "1" or "true". */
    fun isFollowType(): Boolean = success == "1" || success == "true"

    /**
     * Equality and hash depend only on rightButton, so two instances with null buttons are equal.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) return true
        return if (`object` is PageButtonInfo) {
            val obj: PageButtonInfo = `object`
            rightButton == obj.rightButton
        } else false
    }

    override fun hashCode(): Int {
        return rightButton?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ResInfoPageButton(" + "msg=" + null + ", result=" + null + ", button=" + null + ", right_button=" + rightButton + ")"
    }
}
