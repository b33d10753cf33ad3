/*
 * Shows one group's members in a five-column grid, with a header row holding the group name, and
 * drives all data through an injected GroupModel presenter that answers through the GroupView
 * callbacks. initParams reads the starting GroupEntity from the intent. initViews attaches the
 * presenter and builds the list and header. loadData, the retry action and the
 * ON_GROUP_MEMBER_CHANGE event all call presenter.showGroupError with the group id, and the
 * presenter replies through showGroup and showGroupMembers. mGroupEntity is lateinit, so
 * initParams must run before initViews, loadData or any callback reads it.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.pelnerex.vepor.mvp.bean.entity.GroupMemberEntity
import com.pelnerex.vepor.net.response.ResGroups
import com.pelnerex.vepor.ui.adapter.GroupDetailAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.noober.background.drawable.DrawableCreator
import app.client.ui.widget.DebouncedClickListener
import app.mvp.contract.GroupModel
import app.mvp.contract.GroupView
import app.ui.callback.GroupDetailBackListener as BackListener
import kotlinx.android.synthetic.main.activity_group_detail.*
import kotlinx.android.synthetic.main.layout_group_detail_header.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.util.ViewUtils
import com.hjq.toast.ToastUtils

class GroupDetailActivity : BaseMvpActivity<GroupModel>(), GroupView {

    val adapter: GroupDetailAdapter by inject()
    override val presenter: GroupModel by inject()
    /**
     * Current group. It is set from the intent, then replaced by showGroup, and its canEdit flag
     * decides whether the header opens the rename dialog.
     */
    private lateinit var mGroupEntity: GroupEntity

    override fun getLayoutId(): Int? = R.layout.activity_group_detail

    override suspend fun loadData() {
        presenter.showGroupError(mGroupEntity.id)
    }

    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch {
            presenter.showGroupError(mGroupEntity.id)
        }
    }

    override fun initParams() {
        // The !! throws if the GROUP_ENTITY extra is missing, so every caller must supply this
        // parcel.
        mGroupEntity = intent.getParcelableExtra<GroupEntity>("GROUP_ENTITY")!!
    }

    override fun getStateView(): View = mCommonList

    override fun applyViewTheme() {
        super.applyViewTheme()
        mCommonRefresh.setBackgroundColor(ViewUtils.getThemeColor(mCommonRefresh, R.attr.theme_color_background))
        mCommonToolbar.setBackgroundColor(ViewUtils.getThemeColor(mCommonToolbar, R.attr.theme_color_primary))
        mBackIcon.setBackground(DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval).setPressedSolidColor(
                ViewUtils.getThemeColor(mBackIcon, R.attr.theme_color_accent),
                ViewUtils.getThemeColor(mBackIcon, R.attr.theme_color_primary)).build())
        mBackIcon.setTextColor(ViewUtils.getThemeColor(mBackIcon, R.attr.theme_item_color_text))
        mCommonToolbarTitle.setTextColor(ViewUtils.getThemeColor(mCommonToolbarTitle, R.attr.theme_color_toolbar_title))
        initStatusBar()
        // Header views are looked up by id on each theme pass, and the safe calls make each block
        // a no-op while no header has been added.
        adapter.headerLayout?.findViewById<ConstraintLayout>(R.id.groupEditLayout)?.let {
            it.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(ViewUtils.getThemeColor(it, R.attr.theme_item_color_background)))
                .setRipple(true, ViewUtils.getThemeColor(it, R.attr.theme_item_touch_ripple))
                .build()
        }
        adapter.headerLayout?.findViewById<View>(R.id.groupDetailMDivider)?.let {
            it.setBackgroundColor(ViewUtils.getThemeColor(it, R.attr.theme_color_background))
        }
        adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mGroupTitleLeft)?.let {
            it.setTextColor(ViewUtils.getThemeColor(it, R.attr.theme_item_color_text))
        }
        adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mGroupName)?.let {
            it.setTextColor(ViewUtils.getThemeColor(it, R.attr.theme_item_color_text_second))
        }
        // The range starts at 1 when a header exists, so the header row is skipped and only member
        // rows are rebound, with a payload passed to the adapter.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)

    }

    override fun observeEvents() {
        super.observeEvents()
        // Any value posted on this key reloads the group, and the observer stops with this
        // activity's lifecycle.
        LiveEventBus.get("ON_GROUP_MEMBER_CHANGE", Boolean::class.java).observe(this, Observer<Boolean> { presenter.showGroupError(mGroupEntity.id) })
    }

    fun initStatusBar() {
        val configurator = ImmersionBar.with(this)
        configurator.titleBar(mCommonToolbar)
        configurator.statusBarColorInt(ViewUtils.getThemeColor(mCommonToolbar, R.attr.theme_color_primary))
        configurator.autoStatusBarDarkModeEnable(true, .3f)
        // Only mode 0 makes the status bar transparent and hides the navigation bar; every other
        // value keeps the settings made above.
        when (GlobalApp.appSetting.navigationBarMode) {
            0 -> {
                configurator.transparentStatusBar()
                configurator.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
        configurator.init()
    }

    override fun showGroup(updatedGroup: ResGroups.Group) {
        hideLoading()
        // The entity is rebuilt with canEdit forced to true. The !! throws if the response lacks
        // an id or a name.
        mGroupEntity = GroupEntity(
            updatedGroup.id!!,
            updatedGroup.name!!,
            updatedGroup.memberCount,
            canEdit = true
        )
        mCommonToolbarTitle.text = mGroupEntity.name
        mGroupName.text = mGroupEntity.name
        // Tells other observers of ON_GROUP_NAME_CHANGE that the name may have changed.
        LiveEventBus.get<Boolean>("ON_GROUP_NAME_CHANGE").post(true)
    }
    override fun initData() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val groupMemberEntity = adapter.data[position] as GroupMemberEntity
            // The category picks the action: a common member opens a profile, and add or remove
            // opens the chooser. Any other category does nothing.
            when (groupMemberEntity.category) {
                "common" -> {
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.putExtra("USER_SCREEN_NAME", groupMemberEntity.name)
                    // Only the screen name identifies the user here, and USER_ID is sent empty.
                    intent.putExtra("USER_ID", "")
                    startActivity(intent)
                }
                "add" -> openMemberChooser("add")
                "remove" -> openMemberChooser("remove")
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        ViewUtils.applyStatusBarPadding(this, mCommonContainer)
        initStatusBar()
        mCommonToolbarTitle.text = mGroupEntity.name
        mBackIcon.setOnClickListener(BackListener(this))
        // Pull-to-refresh is off, so reloads come only from loadData, the retry action or the
        // member-change event.
        mCommonRefresh.isEnabled = false


        mCommonList.layoutManager = GridLayoutManager(this, 5)
        mCommonList.adapter = adapter
        // Header row showing the group name; tapping it opens the rename dialog
        adapter.addHeaderView(layoutInflater.inflate(R.layout.layout_group_detail_header, mCommonList, false).also {
            // When canEdit is false, a tap only shows a toast. Otherwise it opens an input dialog
            // prefilled with the current name.
            val onHeaderClick: () -> Unit = {
                if (mGroupEntity.canEdit)
                    XPopup.Builder(this).asCenterInputConfirm(ViewUtils.getStringRes(R.string.input_group_name), "", mGroupEntity.name, "",
                        confirmListener = OnInputConfirmListener { name ->
                            lifecycleScope.launch {
                                // An empty entry is dropped, but whitespace-only text still
                                // reaches joinGroup along with the group id.
                                if (name.isNotEmpty()) {
                                    presenter.joinGroup(mGroupEntity.id, name)
                                }
                            }
                        }).show()
                else ToastUtils.show(R.string.can_not_edit)
            }
            it.findViewById<AppCompatTextView>(R.id.mGroupName).text = mGroupEntity.name
            // DebouncedClickListener wraps the tap so that a quick second tap does not open
            // another dialog.
            it.setOnClickListener(DebouncedClickListener(onHeaderClick))
        })
    }

    override fun showGroupMembers(groupMemberEntities: List<GroupMemberEntity>?) {
        adapter.setNewData(groupMemberEntities)
    }

    private fun openMemberChooser(type: String) {
        val intent = Intent(this, GroupOutMemberChooseActivity::class.java)
        // The "data" extra is a two-item list in a fixed order: the action type first, then the
        // group id.
        intent.putStringArrayListExtra("data", arrayListOf(type, mGroupEntity.id))
        startActivity(intent)
    }

}
