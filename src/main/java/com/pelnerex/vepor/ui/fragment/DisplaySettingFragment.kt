/*
 * Shows a settings list for how statuses are displayed: a sample status card followed by six
 * option rows, built once from GlobalApp.appSetting and handed to the Koin-injected
 * DisplaySettingAdapter in onViewBound. Tapping an option row either opens the status source
 * screen or opens an XPopup down list, and that list's listener receives this fragment, the
 * adapter and the row position. An ObjectBox subscription set up in onBindListeners watches
 * AppSetting records and, on later changes, refreshes the sample card's source line and the source
 * row; onDestroy cancels it. updateTheme re-reads theme colors for the toolbar, back icon,
 * dividers and rows, and DividerFilter limits which dividers are drawn.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.util.attrColor
import app.util.ViewUtils.dividerDrawable
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.getResString
import app.util.themeColor
import app.user.repository.AppRepository
import app.ui.listener.DisplayAvatarStyleListener
import app.ui.listener.DisplayBackgroundLayoutListener
import app.ui.listener.DisplaySettingBackListener
import app.ui.listener.DisplayTextSpacingSelectListener
import app.ui.listener.PicPreviewListener
import app.ui.listener.TextSizeListener
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.AppSetting_
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.card.SampleStatusCard
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.kotlin.query
import io.objectbox.reactive.DataSubscription
import kotlinx.android.synthetic.main.common_list_fragment.*
import org.koin.android.ext.android.inject

// 显示与布局设置界面
class DisplaySettingFragment : BaseFragment() {

    /**
     * Set in onBindListeners and cancelled in onDestroy, so observer callbacks stop once the
     * fragment is destroyed.
     */
    private var subscription: DataSubscription? = null

    private val adapter: DisplaySettingAdapter by inject()
    internal val presenter: AppRepository by inject()
    private val appSettingBox: Box<AppSetting> by inject()

    override fun getLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun getBindingView(): View {
        return mCommonList
    }

    /**
     * Option labels for the background-layout row; the stored statusBackgroundLayout value is used
     * as an index into this list, and a picked label is matched back to its index with indexOf.
     */
    private val firstChoices = listOf(
            getResString(2131755150),
            getResString(2131755188)
    )
    /**
     * Option labels for the avatar-style row, indexed by statusAvatarStyle in the same way.
     */
    private val secondChoices = listOf(
            getResString(2131755171),
            getResString(2131755803)
    )
    /**
     * Option labels for the picture-preview row, indexed by statusPicPreview.
     */
    private val thirdChoices = listOf(
            getResString(2131756012),
            getResString(2131755685),
            getResString(2131755373)
    )

    override fun onBindListeners() {
        // The title dispatch below only matches because each row in mEntities is built with a
        // title from the same resource id that is compared here.
        adapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                // Only view type 2 rows (the option cards) react; the type 1 sample status card
                // falls through the when and does nothing.
                2 -> {
                    val item = adapter.data[position] as DisplaySettingEntity
                    val card = item.simpleSettingCard?: return@setOnItemClickListener
                    when(card.title) {
                        getResString(2131755877) -> {
                            val fragment = StatusSourceFragment()
                            val bundle = Bundle()
                            // The status source screen reads the current user's id from the
                            // "USER_ID" argument.
                            bundle.putLong("USER_ID", GlobalApp.currentAccount!!.user!!.id)
                            fragment.arguments = bundle
                            // Adding to the back stack lets Back return to this list instead of
                            // closing the container's host.
                            requireActivity()
                                    .supportFragmentManager
                                    .beginTransaction()
                                    .replace(R.id.infoFragmentContainer, fragment)
                                    .addToBackStack(null)
                                    .commit()
                        }
                        getResString(2131755878) -> {
                            val textSize = card.summary
                            // Must match the labels produced for statusTextSize in mEntities, or
                            // indexOf returns -1 for the checked position.
                            val sizeList = listOf(
                                    "较小",
                                    "普通",
                                    "较大"
                            )
                            XPopup.Builder(requireContext()).asDownList(
                                    null,
                                    contentList = sizeList,
                                    checkedPosition = sizeList.indexOf(textSize),
                                    selectListener = TextSizeListener(
                                            this,
                                            adapter = adapter as BaseMultiItemQuickAdapter<DisplaySettingEntity, *>,
                                            position = position
                                    )
                            ).show()
                        }

                        getResString(2131755871) -> {
                            val extraLineSpacing = card.summary

                            // The offsets run from -2 to 2, so adding 2 turns the shown value into
                            // its list index: a summary of "1" gives 1 + 2 = 3, the index of "1".
                            XPopup.Builder(requireContext()).asDownList(
                                    null,
                                    contentList = listOf("-2","-1","0","1","2"),
                                    checkedPosition = extraLineSpacing.trim().toInt()+2,
                                    selectListener = DisplayTextSpacingSelectListener(
                                            this,
                                            adapter = adapter as BaseMultiItemQuickAdapter<DisplaySettingEntity, *>,
                                            position = position
                                    )
                            ).show()
                        }

                        getResString(2131755866) -> {
                            val backgroundLayout = card.summary
                            // A summary that is not one of firstChoices gives indexOf -1 as the
                            // checked position; the same holds for the avatar and picture rows
                            // below.
                            XPopup.Builder(requireContext()).asDownList(
                                    null,
                                    contentList = firstChoices,
                                    checkedPosition = firstChoices.indexOf(backgroundLayout.trim()),
                                    selectListener = DisplayBackgroundLayoutListener(
                                            this,
                                            displaySettingAdapter = adapter as BaseMultiItemQuickAdapter<*, *>,
                                            displaySettingPosition = position
                                    )
                            ).show()
                        }

                        getResString(2131755865) -> {
                            val avatarStyle = card.summary

                            XPopup.Builder(requireContext()).asDownList(
                                    null,
                                    contentList = secondChoices,
                                    checkedPosition = secondChoices.indexOf(avatarStyle.trim()),
                                    selectListener = DisplayAvatarStyleListener(
                                            this,
                                            displaySettingAdapter = adapter as BaseMultiItemQuickAdapter<*, *>,
                                            displaySettingPosition = position
                                    )
                            ).show()
                        }
                        getResString(2131755874) -> {
                            val picPreview = card.summary

                            XPopup.Builder(requireContext()).asDownList(
                                    null,
                                    contentList = thirdChoices,
                                    checkedPosition = thirdChoices.indexOf(picPreview.trim()),
                                    selectListener = PicPreviewListener(
                                            this,
                                            adapter = adapter as BaseMultiItemQuickAdapter<DisplaySettingEntity, *>,
                                            position = position
                                    )
                            ).show()
                        }

                    }
                }
            }
        }

        // 只在设置变化时刷新数据源显示
        subscription = appSettingBox.query {
            // Every stored settings record is observed; the first is the one the app reads.
            greater(AppSetting_.id, 0L)
        }.subscribe()
                .onlyChanges()
                .on(AndroidScheduler.mainThread())
                .observer { settingList ->
                    val setting = settingList.getOrNull(0)
                    if (setting != null) {
                        updateStatusSource(setting)
                    }
                }
    }

    /**
     * Relies on the order built in mEntities: data index 0 is the sample status card and index 1
     * is the status source row.
     */
    private fun updateStatusSource(setting: AppSetting) {
        // Nothing is redrawn when the observed record's source name already equals the row
        // summary, so unrelated setting changes cost no rebind.
        if (setting.statusSource.sourceName != adapter.data[1].simpleSettingCard!!.summary) {
            // The new text is read from GlobalApp.appSetting, not from the observed setting, so
            // both rows show whatever the global copy holds at this moment.
            adapter.data[0].sampleStatusCard!!.source = "来自 ${GlobalApp.appSetting.statusSource.sourceName}"
            // Adapter positions are the data index plus one whenever adapter.hasHeaderLayout() returns true, so
            // each notify call adds that offset.
            adapter.notifyItemChanged(0 + if (adapter.hasHeaderLayout()) 1 else 0)
            adapter.data[1].simpleSettingCard!!.summary = GlobalApp.appSetting.statusSource.sourceName
            adapter.notifyItemChanged(1 + if (adapter.hasHeaderLayout()) 1 else 0)
        }
    }

    /**
     * Built on first access, which is in onViewBound, so it reflects GlobalApp.appSetting at that
     * time and is not rebuilt afterwards; later changes reach the rows only through
     * updateStatusSource and the option listeners.
     */
    private val mEntities: List<DisplaySettingEntity> by lazy {
        val entities = arrayListOf<DisplaySettingEntity>()

        val sampleStatus = SampleStatusCard(
                title = "微博模板",
                text = "示例用户",
                userName = "@示例账号",
                createdAt = "刚刚",
                source = "来自 ${GlobalApp.appSetting.statusSource.sourceName}",
                picText = "很多人奇怪成年人之间爱聊天气，认为这是无聊的寒暄。后来也才发觉，在成年人的世界，天气好，真的是生活里为数不多的快乐。",
                repostsCount = "6",
                commentsCount = "6",
                attitudesCount = "6"
        )
        // View type 1 marks the sample card; every option row below uses view type 2, which is the
        // only type the click listener handles.
        entities += DisplaySettingEntity(1, sampleStatus)


        val dataSource = SimpleSettingCard(
                getResString(2131755877),
                GlobalApp.appSetting.statusSource.sourceName,
                true
        )
        // Passing true as the third argument is set only on this row.
        entities += DisplaySettingEntity(2, dataSource)

        val textSize = SimpleSettingCard(
                title = getResString(2131755878),
                summary = when(GlobalApp.appSetting.statusTextSize) {
                    15f -> "较小"
                    15.5f -> "普通"
                    else -> "较大"
                }
        )
        entities += DisplaySettingEntity(2, textSize)
        val lineSpacingExtra = SimpleSettingCard(
                title = getResString(2131755871),
                summary = GlobalApp.appSetting.statusLineSpacingExtra.toString()
        )
        entities += DisplaySettingEntity(2, lineSpacingExtra)

        val backgroundLayout = SimpleSettingCard(
                title = getResString(2131755866),
                summary = firstChoices[GlobalApp.appSetting.statusBackgroundLayout]
        )
        entities += DisplaySettingEntity(2, backgroundLayout)

        val avatarStyle = SimpleSettingCard(
                title = getResString(2131755865),
                summary = secondChoices[GlobalApp.appSetting.statusAvatarStyle]
        )
        entities += DisplaySettingEntity(2, avatarStyle)

        val picPreview = SimpleSettingCard(
                title = getResString(2131755874),
                summary = thirdChoices[GlobalApp.appSetting.statusPicPreview]
        )
        entities += DisplaySettingEntity(2, picPreview)

        entities
    }

    /**
     * The adapter gets its list before it is attached to the RecyclerView, and the divider is
     * added last so it decorates the attached list.
     */
    override fun onViewBound() {
        applyStatusBarPadding(mCommonContainer)
        mCommonToolbarTitle.setText(2131755253)

        mBackIcon.setOnClickListener(DisplaySettingBackListener(this))

        // The list is built locally and never reloaded, so pull-to-refresh is turned off.
        mCommonRefresh.isEnabled = false

        adapter.setList(mEntities)

        mCommonList.adapter = adapter

        addDividerDecoration()
    }

    override fun updateTheme() {
        super.updateTheme()
        // Colors come from theme attributes through attrColor, so calling this again after a theme
        // switch repaints the views with the new theme.
        mCommonRefresh.setBackgroundColor(mCommonRefresh.attrColor(2130903827))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.attrColor(2130904543))
        // The oval background takes a pressed color and a normal color, so the back icon shows
        // press feedback in the current theme.
        mBackIcon.setBackground(DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mBackIcon.attrColor(2130904544),
                        mBackIcon.attrColor(2130904543))
                .build())
        mBackIcon.setTextColor(mBackIcon.attrColor(2130904449))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.attrColor(2130904454))

        // The divider drawable reads theme colors, so the single existing decoration is removed
        // and a new one is built; the rebuild is skipped unless exactly one decoration is present.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            addDividerDecoration()
        }

        // Starts at the first data row past any header and spans all data rows, passing a payload
        // so the adapter can rebind the rows with the new colors.
        adapter.notifyItemRangeChanged(
                0 + if (adapter.hasHeaderLayout()) 1 else 0,
                adapter.data.size,
                19
        )
    }

    /**
     * Dividers are filtered by DividerFilter and drawn with a drawable made from two list theme
     * colors and two 12 dp values.
     */
    private fun addDividerDecoration() {
        val decoration = requireContext().dividerBuilder()
                .visibilityProvider(DividerFilter())
                .drawableProvider(object : DrawableProvider {
                    override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                        return dividerDrawable(
                                mCommonList.attrColor(2130903207),
                                mCommonList.attrColor(2130903720),
                                12.dpToPxInt(),
                                12.dpToPxInt()
                        )
                    }
                })
                .size(0.6f.dpToPx().toInt(), TypedValue.COMPLEX_UNIT_PX)
                .build()
        decoration.addTo(mCommonList)
    }

    /**
     * The toolbar is used as the title bar so it is padded below the status bar, whose color
     * follows the toolbar's theme attribute, and status bar icons turn dark above the 0.3
     * threshold.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            statusBarColorInt(mCommonToolbar.themeColor(2130904543))
            autoDarkModeEnable(true, 0.3f)
            // When navBarState is 0 the navigation bar is hidden and made transparent; init
            // applies all settings made in this block.
            if (GlobalApp.appSetting.navBarState == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                transparentNavigationBar()
            }
            init()
        }
    }

    override fun onDestroy() {
        subscription?.cancel()
        super.onDestroy()
    }

    // Decides which dividers of the list are drawn.
    class DividerFilter : VisibilityProvider {

        /**
         * Checks run in order and return true only for a divider that is not vertical, has originY
         * of 2 or more, and is neither the first nor the last divider.
         */
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            if (divider.orientation.isVertical) {
                return false
            }
            // This case is hidden only while divider.originY is below 2.
            if (divider.orientation.isHorizontal && divider.originY < 2) {
                return false
            }
            // Hides the divider at the edge of the list so only the lines between rows are drawn;
            // the last divider is hidden the same way.
            if (divider.isFirstDivider) {
                return false
            }
            if (divider.isLastDivider) {
                return false
            }
            return true
        }
    }

    companion object {
        /** The settings store of [fragment], for the option listeners it hands out. */
        @JvmStatic
        fun getPresenter(fragment: DisplaySettingFragment): AppRepository = fragment.presenter
    }
}
