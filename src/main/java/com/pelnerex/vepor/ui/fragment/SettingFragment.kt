/*
 * Builds the settings screen: a toolbar with a back icon and eight rows whose titles, summaries,
 * click handlers and theme colours are set here. Every method looks views up through
 * findViewCached, which memoises findViewById results in viewCache until the view is destroyed, so
 * they all share that one cache. onViewBound fills in the row texts and then calls
 * applyThemeColors, while updateTheme runs the base version and then reapplies the colours and the
 * status bar. A row click goes to ItemClickListener, which calls replaceFragment to push a
 * sub-screen into the mRouterView container on the back stack.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import app.ui.listener.SettingBackListener
import app.util.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.noober.background.drawable.DrawableCreator
import java.util.HashMap
import com.gyf.immersionbar.ImmersionBar

class SettingFragment : BaseFragment() {
    /**
     * Maps a view id to the view found for it. findViewCached creates it lazily, and both destroy
     * hooks empty it, so views from a discarded layout are not handed back.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onBindListeners() {
        // Each row's index must line up with the branches in ItemClickListener: 0 account manage,
        // 1 security, 2 browse, 3 display, 4 notification, 5 privacy, 6 night mode, 7 about. The
        // !! throws if a row id is missing from the layout, or if the fragment has no view yet.
        findViewCached(R.id.mAccountManage)!!.setOnClickListener(ItemClickListener(0, this))

        findViewCached(R.id.mAccountSecurity)!!.setOnClickListener(ItemClickListener(1, this))

        findViewCached(R.id.mBrowseSetting)!!.setOnClickListener(ItemClickListener(2, this))

        findViewCached(R.id.mDisplaySetting)!!.setOnClickListener(ItemClickListener(3, this))

        findViewCached(R.id.mNotificationSetting)!!.setOnClickListener(ItemClickListener(4, this))

        findViewCached(R.id.mPrivacySetting)!!.setOnClickListener(ItemClickListener(5, this))

        findViewCached(R.id.mNightModeSetting)!!.setOnClickListener(ItemClickListener(6, this))

        findViewCached(R.id.mAboutSetting)!!.setOnClickListener(ItemClickListener(7, this))

    }

    override fun onViewBound() {
        ViewUtils.applyStatusBarPadding(requireContext(), findViewCached(R.id.mSettingLayout) as LinearLayoutCompat)

        (findViewCached(R.id.mBackIcon) as IconView).setOnClickListener(SettingBackListener(this))
        // Every row holds its own children with the shared ids mTitle, mSummary and mSettingIcon,
        // so findViewById is called on the row to reach that row's copy rather than another row's.
        with(findViewCached(R.id.mAccountManage)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.account_manage)
        }
        with(findViewCached(R.id.mAccountManage)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            // This needs a logged-in account with its user loaded; a null currentAccount or user
            // throws here.
            text = GlobalApp.currentAccount!!.user!!.screenName
        }
        with(findViewCached(R.id.mAccountSecurity)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.account_security)
        }
        with(findViewCached(R.id.mAccountSecurity)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            // Only the account manage and night mode rows keep a summary; the other six rows hide
            // it with GONE.
            visibility = View.GONE
        }
        with(findViewCached(R.id.mBrowseSetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.browse_setting)
        }
        with(findViewCached(R.id.mBrowseSetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            visibility = View.GONE
        }
        with(findViewCached(R.id.mDisplaySetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.display_setting)
        }
        with(findViewCached(R.id.mDisplaySetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            visibility = View.GONE
        }
        with(findViewCached(R.id.mNotificationSetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.notification_setting)
        }
        with(findViewCached(R.id.mNotificationSetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            visibility = View.GONE
        }
        with(findViewCached(R.id.mPrivacySetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.privacy_setting)
        }
        with(findViewCached(R.id.mPrivacySetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            visibility = View.GONE
        }
        with(findViewCached(R.id.mAboutSetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.about_setting)
        }
        with(findViewCached(R.id.mAboutSetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            visibility = View.GONE
        }
        with(findViewCached(R.id.mNightModeSetting)!!.findViewById<AppCompatTextView>(R.id.mTitle)) {
            text = ViewUtils.getStringRes(R.string.night_mode)
        }
        with(findViewCached(R.id.mNightModeSetting)!!.findViewById<AppCompatTextView>(R.id.mSummary)) {
            // Only the first element is read, and it must be an Int or the cast throws. The values
            // 0, 1 and 2 map to light, dark and system; any other value leaves the summary empty.
            val value = GlobalApp.appSetting.nightModeValues[0] as Int
            text = when (value) {
                0 -> ViewUtils.getStringRes(R.string.light_mode)
                1 -> ViewUtils.getStringRes(R.string.dark_mode)
                2 -> ViewUtils.getStringRes(R.string.follow_system)
                else -> ""
            }
        }

        // Colours are applied only after all texts and visibilities are set, so the summaries of
        // both visible rows get summaryColor.
        applyThemeColors()
    }


    override val layoutId: Int
        get() = R.layout.fragment_setting

    /**
     * The JvmName gives this property's getter its own JVM name, and the Suppress lets that
     * annotation sit on an overriding property, which Kotlin otherwise rejects. The getter returns
     * the second section cast to LinearLayoutCompat, and the cast throws if that view is missing.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View
        get() = findViewCached(R.id.mSecondSection) as LinearLayoutCompat

    /**
     * The base update runs first; then the views are recoloured and the status bar is rebuilt, so
     * both follow the current theme.
     */
    override fun updateTheme() {
        super.updateTheme()
        applyThemeColors()
        updateStatusBar()
    }

    /**
     * Resolves five shared colours once, then paints each section, divider and row. Each row gets
     * a pressed-state background of pressedColor over sectionColor, plus text colours for its
     * title, summary and icon. Row lookups use ?., so a missing row is skipped. The root layout,
     * toolbar, back icon and toolbar title are cast or asserted non-null instead, so a missing one
     * throws.
     */
    fun applyThemeColors() {
        // All five colours are resolved against the back icon view rather than against the views
        // they end up painting.
        val textColor = ViewUtils.getThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.config_defaultTextColor)
        val summaryColor = ViewUtils.getThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.config_summaryTextColor)
        val dividerColor = ViewUtils.getThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.config_dividerColor)
        val sectionColor = ViewUtils.getThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.mainBackgroundColor)
        val pressedColor = ViewUtils.getThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.bt_ripple_color)

        (findViewCached(R.id.mSettingLayout) as LinearLayoutCompat)
            .setBackgroundColor(
                ViewUtils.getThemeColor(
                    findViewCached(R.id.mSettingLayout) as LinearLayoutCompat,
                    R.attr.windowBackgroundColor
                )
            )

        // The toolbar uses toolbarBaseColor, the same attribute as the back icon's resting
        // background and the status bar colour in updateStatusBar, so the three match.
        findViewCached(R.id.mSettingToolbar)!!.apply {
            setBackgroundColor(ViewUtils.getThemeColor(this, R.attr.toolbarBaseColor))
        }

        (findViewCached(R.id.mBackIcon) as IconView).apply {
            // Gives the back icon an oval background that shows toolbarPressedColor while pressed
            // and toolbarBaseColor otherwise.
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    ViewUtils.getThemeColor(this, R.attr.toolbarPressedColor),
                    ViewUtils.getThemeColor(this, R.attr.toolbarBaseColor)
                )
                .build()
        }
        (findViewCached(R.id.mBackIcon) as IconView?)?.setTextColor(textColor)

        (findViewCached(R.id.mCommonToolbarTitle) as AppCompatTextView).setTextColor(
            ViewUtils.getThemeColor(
                findViewCached(R.id.mCommonToolbarTitle) as AppCompatTextView,
                R.attr.config_toolbarTextColor
            )
        )
        // Sections share sectionColor and dividers share dividerColor. Each row's resting
        // background equals its section colour, so only the pressed state sets a row apart.
        findViewCached(R.id.mFirstSection)?.setBackgroundColor(sectionColor)
        findViewCached(R.id.mAccountManage)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mAccountManage)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mAccountManage)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mAccountManage)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        findViewCached(R.id.mFirstDivider)?.setBackgroundColor(dividerColor)
        findViewCached(R.id.mAccountSecurity)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mAccountSecurity)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mAccountSecurity)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mAccountSecurity)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        // The browse, display, notification and privacy rows sit in this second section, with the
        // second to fourth dividers between them.
        findViewCached(R.id.mSecondSection)?.setBackgroundColor(sectionColor)
        findViewCached(R.id.mBrowseSetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mBrowseSetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mBrowseSetting)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mBrowseSetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        findViewCached(R.id.mSecondDivider)?.setBackgroundColor(dividerColor)
        findViewCached(R.id.mDisplaySetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mDisplaySetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mDisplaySetting)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mDisplaySetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        findViewCached(R.id.mThirdDivider)?.setBackgroundColor(dividerColor)
        findViewCached(R.id.mNotificationSetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mNotificationSetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mNotificationSetting)?.findViewById<AppCompatTextView>(R.id.mSummary)
            ?.setTextColor(summaryColor)
        findViewCached(R.id.mNotificationSetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        findViewCached(R.id.mFourthDivider)?.setBackgroundColor(dividerColor)
        findViewCached(R.id.mPrivacySetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mPrivacySetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mPrivacySetting)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mPrivacySetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        // The third section holds the about and night mode rows, separated by the fifth divider.
        findViewCached(R.id.mThirdSection)?.setBackgroundColor(sectionColor)
        findViewCached(R.id.mAboutSetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mAboutSetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mAboutSetting)?.findViewById<AppCompatTextView>(R.id.mSummary)?.setTextColor(summaryColor)
        findViewCached(R.id.mAboutSetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
        findViewCached(R.id.mFifthDivider)?.setBackgroundColor(dividerColor)
        findViewCached(R.id.mNightModeSetting)?.setBackground(
            DrawableCreator.Builder()
                .setPressedSolidColor(pressedColor, sectionColor)
                .build()
        )
        findViewCached(R.id.mNightModeSetting)?.findViewById<AppCompatTextView>(R.id.mTitle)?.setTextColor(textColor)
        findViewCached(R.id.mNightModeSetting)?.findViewById<AppCompatTextView>(R.id.mSummary)
            ?.setTextColor(summaryColor)
        findViewCached(R.id.mNightModeSetting)?.findViewById<IconView>(R.id.mSettingIcon)?.setTextColor(summaryColor)
    }

    /**
     * Marks the toolbar as the title bar and gives the status bar the toolbar's colour. With auto
     * dark mode enabled, the library can switch the status bar icons for a light colour.
     */
    override fun updateStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(findViewCached(R.id.mSettingToolbar))
            statusBarColorInt(ViewUtils.getAttrColor(findViewCached(R.id.mSettingToolbar)!!, R.attr.toolbarBaseColor))
            autoDarkModeEnable(true, 0.3F)
            // The navigation bar is made transparent and hidden only when nightMode is 0; any
            // other value leaves it as it is.
            if (GlobalApp.appSetting.nightMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            // None of the options set above take effect until init() applies them.
            init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here means a view created later is looked up again instead of reusing views
        // from the destroyed hierarchy.
        viewCache?.clear()
    }

    override fun onDestroyViewCleanup() {
        // This clears the same cache again from the base class's cleanup hook; calling clear on a
        // map that is already empty does nothing.
        viewCache?.clear()
    }

    // Looks views up by id once and keeps them until the cache is cleared.
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // For example, the first findViewCached(R.id.mBackIcon) runs findViewById and stores the
        // result, and later calls return the stored view until the cache is cleared.
        var view = viewCache!![id]
        // A miss and a cached null look the same, so an id absent from the layout is searched
        // again on every call. With no fragment view yet, the method returns null and caches
        // nothing.
        if (view == null) {
            val currentView = this.view ?: return null
            view = currentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        @JvmStatic
        fun replaceFragment(target: SettingFragment, fragment: Fragment) {
            // Replaces whatever is in the activity's mRouterView container and adds the
            // transaction to the back stack without a name, so Back undoes the replacement.
            // requireActivity throws if the fragment is not attached.
            target.requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .replace(R.id.mRouterView, fragment)
                .addToBackStack(null)
                .commit()
        }
    }
}
