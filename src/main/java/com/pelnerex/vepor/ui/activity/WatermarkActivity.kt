/*
 * Shows four watermark options, marks the one saved in the shared app setting, and saves a new
 * pick when a row is tapped. loadData and the retry action both fill the injected adapter from
 * createWatermarks. A tap updates each row's selection, writes the chosen type into
 * GlobalApp.appSetting and saves it through the injected repository. applyViewTheme recolors the
 * toolbar, status bar, divider and rows from theme attributes. It rebuilds the divider only when
 * exactly one decoration is attached, which addDivider in initViews provides.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import app.common.view.ext.util.applyBarColor
import app.util.ViewUtils.createDividerDrawable
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.dpToPxF
import app.util.getAttrColor
import app.util.ViewUtils.setupContainer
import app.user.repository.AppRepository
import app.ui.callback.WatermarkBackClickListener
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.Watermark
import com.pelnerex.vepor.ui.adapter.WatermarkAdapter
import com.noober.background.drawable.DrawableCreator
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.common_activity.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class WatermarkActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX5 = 0
    }

    private val watermarkAdapter: WatermarkAdapter by inject()
    private val settingsStore: AppRepository by inject()

    override fun getLayoutId(): Int = R.layout.common_activity

    /**
     * Replaces the whole adapter list, so the selection always reflects the setting's current
     * watermarkType.
     */
    override suspend fun loadData() {
        watermarkAdapter.setList(createWatermarks())
    }

    /**
     * The retry lambda runs in lifecycleScope, so the list rebuild is tied to this activity's
     * lifecycle.
     */
    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch {
                watermarkAdapter.setList(createWatermarks())
            }
        }
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        mCommonRefresh.setBackgroundColor(mCommonRefresh.getAttrColor(R.attr.mainBackground))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getAttrColor(R.attr.toolsLessRBackground))
        mBackIcon.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(
                mBackIcon.getAttrColor(R.attr.toolsRBackground),//选中态
                mBackIcon.getAttrColor(R.attr.toolsLessRBackground)//正常态
            ).build()
        mBackIcon.setTextColor(mBackIcon.getAttrColor(R.attr.toolsIconColor))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getAttrColor(R.attr.toolsRContent))
        initStatusBar()

        // Re-add the divider so it picks up the current theme colors
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            addDivider()
        }
        // The range covers every data item and starts at 1 when hasHeaderLayout() is true, otherwise 0. Payload
        // 19 is passed instead of requesting a full rebind.
        watermarkAdapter.notifyItemRangeChanged(if (watermarkAdapter.hasHeaderLayout()) 1 else 0, watermarkAdapter.data.size, 19)
    }

    /**
     * Divider height is 0.6dp truncated to whole pixels: at density 3, 1.8f becomes 1 px, and
     * below density 1.67 it becomes 0. The drawable takes its colors from the theme when built,
     * which is why applyViewTheme rebuilds it.
     */
    private fun addDivider() {
        dividerBuilder()
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    return createDividerDrawable(mCommonList.getAttrColor(R.attr.toolsBBackground)
                        , mCommonList.getAttrColor(R.attr.dividerColor)
                        , dpToPx(12)
                        , dpToPx(12))

                }

            })
            .size(dpToPxF(0.6f).toInt())
            .build().addTo(mCommonList)
    }


    /**
     * An entry is selected only when its type equals watermarkType, so a stored value outside 1 to
     * 4 shows no selected row.
     */
    private fun createWatermarks(): List<Watermark> {
        return listOf(
            Watermark(R.string.watermark1, 1, GlobalApp.appSetting.watermarkType == 1),
            Watermark(R.string.watermark2, 2, GlobalApp.appSetting.watermarkType == 2),
            Watermark(R.string.watermark3, 3, GlobalApp.appSetting.watermarkType == 3),
            Watermark(R.string.watermark4, 4, GlobalApp.appSetting.watermarkType == 4)
        )
    }

    /**
     * titleBar makes the library pad the toolbar for the status bar. init must stay last because
     * the options above only take effect when it runs.
     */
    private fun initStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            applyBarColor(mCommonToolbar.getAttrColor(R.attr.toolsLessRBackground), true, 0.3f)

            if (GlobalApp.appSetting.navigationBarMode == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                transparentNavigationBar()
            }

            init()
        }
    }

    override fun initData() {

        // The loop clears every other row and marks only the tapped position, so exactly one row
        // is selected afterwards. The shared setting object is changed in place before it is
        // saved, so the new type is visible elsewhere in the app even before the save finishes.
        watermarkAdapter.setOnItemClickListener { adapter, _, position ->
            val watermark = adapter.data[position] as Watermark
            for ((index, item) in adapter.data.withIndex()) {
                (item as Watermark).isSelected = index == position
            }
            watermarkAdapter.notifyDataSetChanged()

            GlobalApp.appSetting.watermarkType = watermark.type
            settingsStore.saveAppSetting(GlobalApp.appSetting)
        }
    }

    override fun onBackPressed() {
        // setResult must come before super.onBackPressed, because the result is delivered when the
        // activity finishes.
        val intent = Intent()
            .putExtra("TOOL_MAN", 1)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun initViews() {

        setupContainer(mCommonContainer)

        initStatusBar()

        mCommonToolbarTitle.setText(R.string.edit_watermark_text)

        mBackIcon.setOnClickListener(WatermarkBackClickListener(this))

        mCommonList.adapter = watermarkAdapter

        addDivider()

        // Pull to refresh is turned off because the list is built locally and has nothing to
        // reload.
        mCommonRefresh.apply {
            isEnabled = false
        }
    }
}
