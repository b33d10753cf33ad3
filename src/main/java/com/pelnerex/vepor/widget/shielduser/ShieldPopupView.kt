/*
 * Shows a centered popup where the user picks which of three shield options apply to a user, then
 * confirms or dismisses. onCreate binds the views, hides the name row when there is no name, and
 * attaches one ClickHandler per control, keyed by position. Each toggle flips its checkbox and
 * mirrors the result into checkStates. Confirm passes that list to listener before dismissing. A
 * theme observer registered in onCreate and removed in onDismiss repaints backgrounds and text
 * colors when the theme event fires.
 */
package com.pelnerex.vepor.widget.shielduser

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator

import app.core.main.widget.popup.OnShieldUserConfirmListener as ShieldListener
import app.util.dp2
import app.util.getColorFromAttr

class ShieldPopupView(context: Context) : CenterPopupView(context) {

    /**
     * Read only in onCreate, so it must be set before the popup is shown; null or empty hides both
     * the name and the divider below it.
     */
    var userName : String? = null

    /**
     * Optional; when null, confirm just dismisses.
     */
    var listener : ShieldListener? = null

    /**
     * Assigned in onCreate, so reading these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var userNameView : TextView
    lateinit var shieldStatusLayout : LinearLayoutCompat
    lateinit var shieldInteractLayout : LinearLayoutCompat
    lateinit var shieldFollowLayout : LinearLayoutCompat
    lateinit var forbiddenNotNowButton : TextView
    lateinit var confirmButton : TextView

    //0: shieldStatus，1: shieldInteract，2: shieldFollow
    val checkStates = mutableListOf(true, true, true)

    /**
     * Keyed by view id so the theme observer calls findViewById at most once per id; later
     * repaints reuse the stored view.
     */
    private val viewCache = HashMap<Int, View>()

    override fun onCreate() {
        super.onCreate()

        userNameView = findViewById(R.id.mUserName)
        shieldStatusLayout = findViewById(R.id.mShieldStatus)
        shieldInteractLayout= findViewById(R.id.mShieldInteract)
        shieldFollowLayout = findViewById(R.id.mShieldFollow)
        forbiddenNotNowButton = findViewById(R.id.mForbiddenNotNow)
        confirmButton = findViewById(R.id.mConfirmBtn)

        // The divider is hidden along with the name so no stray line sits above the options.
        if (userName.isNullOrEmpty()) {
            userNameView.visibility = GONE
            findViewById<View>(R.id.xpopup_divider).visibility = GONE
        }else {
            userNameView.text = userName
        }

        // Positions 0 to 2 toggle an option, 3 only dismisses, and 4 reports then dismisses;
        // ClickHandler must keep the same numbering.
        shieldStatusLayout.setOnClickListener(ClickHandler(0, this))
        shieldInteractLayout.setOnClickListener(ClickHandler(1, this))
        shieldFollowLayout.setOnClickListener(ClickHandler(2, this))
        forbiddenNotNowButton.setOnClickListener(ClickHandler(3, this))
        confirmButton.setOnClickListener(ClickHandler(4, this))

        //监听主题更新
        LiveEventBus
            .get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observeForever(themeObserver)
    }

    internal fun getCachedView(id: Int): View {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * observeForever is not tied to a lifecycle, so without this removal the observer would keep
     * repainting a dismissed popup.
     */
    override fun onDismiss() {
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    /**
     * The posted Boolean is ignored; each event re-reads the current theme attributes and
     * reapplies every color, so the result is the same whichever value is sent.
     */
    val themeObserver =
        Observer<Boolean> {
            val shieldUserLayout = getCachedView(R.id.mShieldUserLayout) as LinearLayoutCompat
            shieldUserLayout.background = DrawableCreator.Builder()
                .setSolidColor(getColorFromAttr(R.attr.colorBackground))
                .setCornersRadius(8f.dp2)
                .build()


            userNameView.setTextColor(getColorFromAttr(R.attr.colorTextPrimary))

            (getCachedView(R.id.mShieldUserTip) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextSecondary))

            (getCachedView(R.id.mFirstText) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextPrimary))

            (getCachedView(R.id.mFirstDesc) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextSecondary))

            (getCachedView(R.id.mSecondText) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextPrimary))

            (getCachedView(R.id.mSecondDesc) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextSecondary))


            (getCachedView(R.id.mThirdText) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextPrimary))

            (getCachedView(R.id.mThirdDesc) as AppCompatTextView).setTextColor(getColorFromAttr(R.attr.colorTextSecondary))

            getCachedView(R.id.xpopup_divider).setBackgroundColor(getColorFromAttr(R.attr.color_divider))

            // Each button rounds a single corner, mirrored between this one and confirmButton, so
            // together they fit the popup's rounded edge.
            forbiddenNotNowButton.background = DrawableCreator.Builder()
                .setCornersRadius(8f.dp2, 0f, 0f, 0f)
                .setPressedSolidColor(getColorFromAttr(R.attr.colorSelector), getColorFromAttr(R.attr.colorBackground))
                .build()
            forbiddenNotNowButton.setTextColor(getColorFromAttr(R.attr.colorTextPrimary))

            getCachedView(R.id.xpopup_divider_h).setBackgroundColor(getColorFromAttr(R.attr.color_divider))

            confirmButton.background = DrawableCreator.Builder()
                .setCornersRadius(0f, 8f.dp2, 0f, 0f)
                .setPressedSolidColor(getColorFromAttr(R.attr.colorSelector), getColorFromAttr(R.attr.colorBackground))
                .build()
            // Confirm uses the primary color to set it apart from the neutral dismiss button.
            confirmButton.setTextColor(getColorFromAttr(R.attr.colorPrimary))
        }

    private class ClickHandler internal constructor(
        private val position: Int, private val owner: ShieldPopupView
    ) :
        View.OnClickListener {
        /**
         * Each toggle writes back the checkbox state it just set, so checkStates follows the
         * boxes; for example, tapping the interact row once on the default list turns secondCheck
         * off and yields [true, false, true].
         */
        override fun onClick(v: View) {
            when (position) {
                0 -> {
                    val shieldStatusCheckBox = owner.findViewById<AppCompatCheckBox>(R.id.firstCheck)
                    shieldStatusCheckBox.isChecked = !shieldStatusCheckBox.isChecked
                    owner.checkStates[0] = shieldStatusCheckBox.isChecked
                }
                1 -> {
                    val shieldInteractCheckBox = owner.findViewById<AppCompatCheckBox>(R.id.secondCheck)
                    shieldInteractCheckBox.isChecked = !shieldInteractCheckBox.isChecked
                    owner.checkStates[1] = shieldInteractCheckBox.isChecked
                }
                2 -> {
                    val shieldFollowCheckBox = owner.findViewById<AppCompatCheckBox>(R.id.thirdCheck)
                    shieldFollowCheckBox.isChecked = !shieldFollowCheckBox.isChecked
                    owner.checkStates[2] = shieldFollowCheckBox.isChecked
                }

                3 -> owner.dismiss()

                4 -> {
                    // The live list is passed, so later taps would change what the listener holds;
                    // the dismiss right after prevents further taps.
                    owner.listener?.onConfirm(owner, owner.checkStates)
                    owner.dismiss()
                }
            }

        }
    }

    /**
     * All ids used above must exist in this layout, or findViewById returns null and the lateinit
     * casts fail.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_shielduser_select
    }

}
