/*
 * Shows the group list, with the system groups as fixed header rows and the editable groups as
 * draggable rows, and lets the user add, rename, delete and reorder groups. Data comes from
 * SettingsPresenter.loadGroupList into showGroups, which builds the header rows once and replaces
 * the adapter list on each call. Rename, delete, add and sort go back to the presenter, and the
 * ON_GROUP_NAME_CHANGE and ON_GROUP_MEMBER_CHANGE events trigger a reload. A drag end stores the
 * new id order in groupIdOrder, which onBackPressed checks before asking to save. initViews
 * attaches the presenter and builds the toolbar, divider and drag module before setting the
 * adapter, and applyViewTheme recolours those same views later.
 */
package com.pelnerex.vepor.ui.activity

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asCenterInputConfirm
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.pelnerex.vepor.net.response.ResGroups
import com.pelnerex.vepor.ui.adapter.GroupEditAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator

import app.mvp.contract.GroupListView
import app.mvp.contract.SettingsPresenter
import app.ui.callback.GroupEditAddListener
import app.ui.callback.GroupEditBackListener
import app.ui.callback.GroupEditCancelListener
import app.ui.callback.GroupEditToDetailClickListener
import app.ui.callback.GroupItemClickListener
import app.ui.callback.GroupScrollToTopListener
import app.util.ViewUtils

import kotlinx.android.synthetic.main.a_common_recycler_view.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.gyf.immersionbar.ImmersionBar
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

/**
 * Edits and reorders groups.
 */
class GroupEditActivity : BaseMvpActivity<SettingsPresenter>(),
    GroupListView {

    /**
     * Koin-injected adapter shared by showGroups, the drag callbacks and the back handler; its
     * data is expected to hold GroupEntity items, which several casts below rely on.
     */
    val adapter: GroupEditAdapter by inject()
    // 拖动后重新排序的组的id列表
    var groupIdOrder = ""

    /**
     * The synthetic views used here, such as mCommonList and mCommonToolbar, resolve against the
     * imported a_common_recycler_view layout, so the layout returned must contain them.
     */
    override fun getLayoutId(): Int? {
        return 2131427405
    }

    override val presenter: SettingsPresenter by inject()

    override suspend fun loadData() {
        presenter.loadGroupList(true)
    }

    /**
     * The retry runs the same load as loadData inside lifecycleScope, so a load that is still
     * running when the activity is destroyed is cancelled.
     */
    override fun getRetryAction(): () -> Unit {
        return {
            lifecycleScope.launch { presenter.loadGroupList(true) }
        }
    }

    override fun getStateView(): View {
        return mCommonList
    }

    /**
     * Colours are read from theme attributes each time this runs, so calling it again after a
     * theme change repaints the toolbar, back icon, header rows and list rows.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()

        mCommonRefresh.setBackgroundColor(ViewUtils.getAttrColor(mCommonRefresh, 2130903827))
        mCommonToolbar.setBackgroundColor(ViewUtils.getAttrColor(mCommonToolbar, 2130904543))
        // Oval background for the back icon, with one colour when pressed and another otherwise.
        mBackIcon.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(ViewUtils.getAttrColor(mBackIcon, 2130904544), ViewUtils.getAttrColor(mBackIcon, 2130904543))
            .build()
        mBackIcon.setTextColor(ViewUtils.getAttrColor(mBackIcon, 2130904449))
        mCommonToolbarTitle.setTextColor(ViewUtils.getAttrColor(mCommonToolbarTitle, 2130904454))
        // The add icon is looked up by the "add_group" tag set in initViews, so this line needs
        // initViews to have added that icon first.
        mCommonToolbar.findViewWithTag<IconView>("add_group").setTextColor(ViewUtils.getAttrColor(mCommonToolbar, 2130904449))
        setupStatusBar()

        // Header rows exist only after showGroups has added them, so these safe calls do nothing
        // before then. findViewById returns the first match, so with several header rows only the
        // first row's views are recoloured here.
        adapter.headerLayout?.findViewById<LinearLayoutCompat>(R.id.group_edit_item_info)?.let {
            it.background = DrawableCreator.Builder().setPressedSolidColor(
                ViewUtils.getAttrColor(it, 2130903209), ViewUtils.getAttrColor(it, 2130903207)).build()
        }
        adapter.headerLayout?.findViewById<IconView>(R.id.group_edit_item_right_icon)?.let { it.setTextColor(ViewUtils.getAttrColor(it, 2130904449)) }
        adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mGroupName)?.let { it.setTextColor(ViewUtils.getAttrColor(it, 2130904449)) }
        adapter.headerLayout?.findViewById<AppCompatTextView>(R.id.mGroupMemberCount)?.let { it.setTextColor(ViewUtils.getAttrColor(it, 2130904455)) }
        // A count of 1 means initViews already added the divider. Removing it and adding a new one
        // makes the divider drawables come from the current theme.
        if (mCommonList.itemDecorationCount == 1) {
            // 已经设置过一次分隔线了
            mCommonList.removeItemDecorationAt(0)
            setupDivider()
        }
        // Payload 19 sends rows through a partial rebind. The start moves past position 0 when
        // adapter.hasHeaderLayout() is true.
        adapter.notifyItemRangeChanged(if(adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)

    }

    /**
     * A divider whose originY equals the grid's line count gets a plain ColorDrawable, and every
     * other divider gets createDividerDrawable with two 12 dp values. For 3 rows, a divider at
     * originY 3 is plain, while one at originY 1 or 2 uses the created drawable.
     */
    fun setupDivider() {
        val builder = dividerBuilder().apply {
            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    return if (divider.originY == grid.linesCount) {
                        ColorDrawable(ViewUtils.getAttrColor(mCommonList, 2130903632))
                    } else ViewUtils.createDividerDrawable(ViewUtils.getAttrColor(mCommonList, 2130903207), ViewUtils.getAttrColor(
                        mCommonList, 2130903720
                    ), ViewUtils.dpToPx(12), ViewUtils.dpToPx(12))
                }

            })
            // toInt truncates, so on a density of 3.0 the 1.8 px thickness becomes 1 px.
            size(ViewUtils.dpToPx(0.6f).toInt())
        }
        builder.build().addTo(mCommonList)
    }

    override fun observeEvents() {
        super.observeEvents()

        // Both events trigger the same full reload, so rows and member counts in the editable list
        // are refreshed from the presenter.
        LiveEventBus.get("ON_GROUP_NAME_CHANGE", Boolean::class.java).observe(this, {
            lifecycleScope.launch { presenter.loadGroupList(true) }
        })


        LiveEventBus.get("ON_GROUP_MEMBER_CHANGE", Boolean::class.java).observe(this, {
            lifecycleScope.launch { presenter.loadGroupList(true) }
        })

    }

    /**
     * The presenter calls this to close the screen.
     */
    override fun clearGroups() {
        finish()
    }

    /**
     * This runs from both initViews and applyViewTheme, so the status bar colour follows the
     * current theme. When navigationBarMode is 0, the navigation bar is made transparent and
     * hidden.
     */
    fun setupStatusBar() {
        val barConfig = ImmersionBar.with(this)

        barConfig.titleBar(mCommonToolbar)
        barConfig.statusBarColorInt(ViewUtils.getAttrColor(mCommonToolbar, 2130904543)).autoDarkModeEnable(true, 0.3f)

        if (GlobalApp.appSetting.navigationBarMode == 0) {
            barConfig.transparentNavigationBar()
            barConfig.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }

        // init applies the configuration built above, so every setting must be made before this
        // call.
        barConfig.init()
    }

    /**
     * Posting ON_GROUP_NAME_CHANGE reaches this activity's own observer, which reloads the group
     * list.
     */
    override fun showGroupDetail(group: ResGroups.Group) {
        hideLoading()
        LiveEventBus.get<Boolean>("ON_GROUP_NAME_CHANGE").post(true)
    }

    override fun initData() {

        mCommonToolbar.setOnClickListener(GroupScrollToTopListener(this))

        adapter.addChildClickViewIds(R.id.tvAction)


        // Only the tvAction view is registered for child clicks, so other child views of a row
        // don't reach this handler.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvAction) {
                val entity = adapter.data[position] as GroupEntity
                com.lxj.xpopup.XPopup.Builder(this).asDownList(arrayOf(
                    2131755429,
                    2131755512,
                ), listOf(ViewUtils.getString(2131755264),
                    ViewUtils.getString(2131755773)),
                    selectListener = object: com.lxj.xpopup.interfaces.OnSelectListener {
                        override fun onSelect(position: Int, text: String) {
                            lifecycleScope.launch {
                                // Option 0 opens an input dialog pre-filled with the group name
                                // and renames the group. Option 1 deletes the group at once, with
                                // no further dialog.
                                when (position) {
                                    0 -> {
                                        com.lxj.xpopup.XPopup.Builder(this@GroupEditActivity).asCenterInputConfirm(ViewUtils.getString(
                                            2131755264), "", entity.name, "", confirmListener = object :
                                            com.lxj.xpopup.interfaces.OnInputConfirmListener {
                                            override fun onConfirm(text: String) {
                                                lifecycleScope.launch {
                                                    // An empty entry is ignored, but whitespace-only
                                                    // text is still sent.
                                                    if (text.isNotEmpty()) presenter.renameGroup(entity.id, text)
                                                }
                                            }
                                        }).show()
                                    }
                                    1 -> {

                                        presenter.deleteGroup(entity.id)

                                    }
                                }
                            }
                        }
                    }).show()
            }
        }

    }

    /**
     * A non-empty groupIdOrder means a drag has ended since the screen opened, so the back press
     * asks to save instead of leaving. Choosing confirm does not finish the screen here, and
     * cancel is handled by GroupEditCancelListener.
     */
    override fun onBackPressed() {
        if(groupIdOrder != "") {
            com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm("",
                ViewUtils.getString(2131755545),
                ViewUtils.getString(2131755126),
                ViewUtils.getString(2131755196),
                object : com.lxj.xpopup.interfaces.OnConfirmListener {
                    override fun onConfirm() {
                        // Sends the comma-joined order with the row count. For example, ids
                        // "3","7","5" are sent as "3,7,5" with a count of 3.
                        lifecycleScope.launch { presenter.updateGroupSort(groupIdOrder, adapter.data.size) }
                    }
                },
                GroupEditCancelListener(this)).show()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun initViews() {
        super.initViews()
        // The presenter is attached first, so any callback it makes reaches this view.
        presenter.attachView(this)

        ViewUtils.applyStatusBarPadding(this, mCommonContainer)


        setupStatusBar()

        mCommonToolbarTitle.setText(2131755263)

        mBackIcon.setOnClickListener(GroupEditBackListener(this))



        // Adds the add-group icon at the end of the toolbar with a 15 dp margin. Its "add_group"
        // tag lets applyViewTheme find it later.
        mCommonToolbar.addView(IconView(this).apply {
            setText(2131755477)
            textSize = 23f
            setFocusable(true)
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
            isClickable = true
            tag = "add_group"
            layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                marginEnd = ViewUtils.dpToPx(15)
            }
            setOnClickListener(GroupEditAddListener(this@GroupEditActivity))


        })

        // Pull-to-refresh is turned off, so reloads come only from loadData, the retry action and
        // the bus events.
        mCommonRefresh.isEnabled = false
        // The cast requires the list's parent to be a FrameLayout. If it isn't, this throws
        // ClassCastException.
        val listParams = mCommonList.layoutParams as FrameLayout.LayoutParams
        listParams.topMargin = ViewUtils.dpToPx(8)
        mCommonList.layoutParams = listParams
        mCommonList.layoutManager = LinearLayoutManager(this)

        setupDivider()

        // 拖拽排序视图
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener{
            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {
                viewHolder as BaseViewHolder
                ValueAnimator.ofArgb(ViewUtils.getAttrColor(mCommonList, 2130903207), ViewUtils.getAttrColor(mCommonList, 2130903207)).apply {
                    addUpdateListener {
                        viewHolder.itemView.setBackgroundColor(it.animatedValue as Int)
                    }
                    duration = 300
                    start()
                }

            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            // Every drag end rebuilds groupIdOrder from the adapter data in its new order, even if
            // the row was dropped where it started. For ids "3","7" after swapping the two rows,
            // it becomes "7,3".
            override fun onItemDragEnd(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {
                viewHolder as BaseViewHolder
                ValueAnimator.ofArgb(ViewUtils.getAttrColor(mCommonList, 2130903207), ViewUtils.getAttrColor(mCommonList, 2130903207)).apply {
                    addUpdateListener {
                        viewHolder.itemView.setBackgroundColor(it.animatedValue as Int)
                    }
                    duration = 300
                    start()
                }
                // 拖拽结束放手时才能保存
                groupIdOrder = adapter.data.joinToString(","){ (it as GroupEntity).id }
            }

        })

        adapter.setOnItemClickListener(GroupItemClickListener(this))

        // Sets horizontal swipe directions on the drag module's touch helper callback.
        adapter.draggableModule.itemTouchHelperCallback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)



        // The adapter is attached last, after the layout manager, divider and drag setup are in
        // place.
        mCommonList.adapter = adapter

    }

    /**
     * If both lists are empty, the empty state is shown and the current rows stay untouched.
     * Header rows are built only when none exist yet, so later reloads keep the first names and
     * member counts in the headers and refresh only the editable rows.
     */
    override fun showGroups(systemEntities: List<GroupEntity>, canEditEntities: List<GroupEntity>) {
        if(systemEntities.isEmpty() && canEditEntities.isEmpty()) {
            ViewUtils.showEmptyState(this, ViewUtils.getString(2131755921))
            return
        }
        if(!adapter.hasHeaderLayout()) {
            for ((index, entity) in systemEntities.withIndex()) {
                with(adapter) {
                    // Passing index keeps the header rows in the same order as systemEntities.
                    // Each row hides its more button and opens the group detail when clicked.
                    addHeaderView(
                        layoutInflater.inflate(
                            2131427469,
                            mCommonList,
                            false
                        ).apply {
                            findViewById<IconView>(R.id.mGroupEditMoreBtn).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.mGroupName).text =
                                entity.name
                            findViewById<AppCompatTextView>(R.id.mGroupMemberCount)
                                .text = resources.getString(
                                2131755597,
                                entity.memberCount.toString()
                            )

                            setOnClickListener(
                                GroupEditToDetailClickListener(
                                    this@GroupEditActivity,
                                    entity
                                )
                            )
                        }, index
                    )
                }
            }
        }

        // Replaces all editable rows. groupIdOrder is left as it is, so an unsaved order still
        // triggers the back prompt.
        adapter.setList(canEditEntities)
        showContent()
    }



}

/**
 * Input callback that adds a group with the entered name.
 */
class AddGroupPopupListener(private val activity: GroupEditActivity): com.lxj.xpopup.interfaces.OnInputConfirmListener {
    /**
     * Passes the entered text to addGroup as entered, including an empty string, inside the
     * activity's lifecycleScope.
     */
    override fun onConfirm(text: String) {
        activity.lifecycleScope.launch { activity.presenter.addGroup(text) }
    }
}
