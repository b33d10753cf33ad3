/*
 * Shows the user's shield entries as a paged list under a header, lets the user filter them by
 * kind, remove one, several or all of them, choose which shield types apply, and start import or
 * export of the list. The activity is the view side of ShieldBrowsePresenter: user actions launch
 * presenter calls in lifecycleScope, and the presenter answers through the ShieldBrowseView
 * overrides, which edit the adapter rows and switch between the empty state and the content. The
 * shared state is filterType and selectMode, which each list load passes to the presenter, plus
 * the header view whose labels are rewritten when they change. initViews attaches the view to the
 * presenter and installs the header before the list is used.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.module.mvp.contract.ShieldBrowsePresenter
import app.core.module.mvp.contract.ShieldBrowseView
import app.core.module.widget.listener.OnShieldUserConfirmListener
import app.ui.callback.ShieldAddMemberListener
import app.ui.callback.ShieldBrowseConfirmListener
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.OperateShieldListService
import com.pelnerex.vepor.ui.adapter.ShieldBrowseAdapter
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.widget.CenterInputConfirmPopupView
import com.pelnerex.vepor.widget.MultiChooseConfirmPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Arrays
import java.util.HashMap
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.chad.library.adapter.base.listener.OnLoadMoreListener

class ShieldBrowseActivity : BaseMvpActivity<ShieldBrowsePresenter>(), ShieldBrowseView {

    companion object {
        /**
         * Filter 0 is shown at start and restored when the REFRESH_SHIELD_LIST_UI event arrives.
         * Under it, showShieldItem inserts every new bean whatever its uid.
         */
        const val DEFAULT_FILTER_TYPE = 0
    }

    /**
     * Index of the shown filter, from 0 to 2, in the same order as the filter popup options and
     * getFilterTitle. It is passed to the presenter on each load, on load-more and on remove-all.
     */
    var filterType = DEFAULT_FILTER_TYPE
    /** The shown shield kind, under the name the filter button reads. */
    val currentFilter: Int get() = filterType
    /**
     * Set from the SETTING_COLLAPSE_SCOPE intent extra in initParams. While it is true,
     * showShieldList opens the shield-type popup after a list arrives.
     */
    var collapseScope = false
    /**
     * While true, an item click toggles that row's selection instead of opening the delete menu,
     * and updateSelectModeUi replaces the add and more icons with the choose area.
     */
    var selectMode = false
    var inputPopupView: CenterInputConfirmPopupView? = null

    /**
     * Both are resolved through Koin's lazy inject, so the first access resolves the instance and
     * later accesses reuse it for this activity.
     */
    private val adapterDelegate: ShieldBrowseAdapter by inject()
    private val presenterDelegate: ShieldBrowsePresenter by inject()

    override fun getPresenter(): ShieldBrowsePresenter {
        return presenterDelegate
    }

    /**
     * An empty result only shows the empty state and leaves the adapter rows as they are. A
     * non-empty one replaces every row through setList and then reveals the content.
     */
    override fun showShieldList(entities: CommonEntities<ShieldBean>) {
        if (entities.list.isEmpty()) {
            ViewUtils.showEmptyState(this, ViewUtils.getString(2131755936))
        } else {
            getShieldAdapter().setList(entities.list)
            showContent()
        }
        // This runs on every call while collapseScope is true, so each reload that reaches here
        // opens the popup again.
        if (collapseScope) {
            showMultiChooseShieldPopup()
        }
    }

    override fun showShieldItem(bean: ShieldBean) {
        showToast(ViewUtils.getString(2131755899))
        // The toast is shown first. The bean is then inserted at the top only if it matches the
        // shown filter.
        when (filterType) {
            0 -> {
                getShieldAdapter().addData(0, bean)
                // When the bean is the first row in an empty list, a divider decoration is also
                // added and the view switches from the empty state to the content.
                if (getShieldAdapter().data.size == 1) {
                    setupDivider()
                    showContent()
                }
            }
            // Filter 1 inserts only beans whose entity uid is non-empty, and filter 2 inserts only
            // those whose uid is empty. A bean that does not match is only toasted, and the rows
            // stay unchanged.
            1 -> {
                if (bean.entity.uid != "") {
                    getShieldAdapter().addData(0, bean)
                    if (getShieldAdapter().data.size == 1) {
                        setupDivider()
                        showContent()
                    }
                }
            }
            2 -> {
                if (bean.entity.uid == "") {
                    getShieldAdapter().addData(0, bean)
                    if (getShieldAdapter().data.size == 1) {
                        setupDivider()
                        showContent()
                    }
                }
            }
        }
    }

    override fun removeShieldItem(bean: ShieldBean) {
        getShieldAdapter().remove(bean)
        // The empty state is shown only when this removal leaves no rows. Select mode is not
        // changed here.
        if (getShieldAdapter().data.size == 0) {
            ViewUtils.showEmptyState(this, ViewUtils.getString(2131755936))
        }
    }

    override fun hideLoading2() {
        // filter builds a separate list first, so the removals below do not change the list that
        // is being walked.
        getShieldAdapter().data.filter { it.isSelected }.forEach {
            getShieldAdapter().remove(it)
        }
        // Select mode is left only when no rows remain. If rows remain, select mode stays on with
        // them.
        if (getShieldAdapter().data.isEmpty()) {
            ViewUtils.showEmptyState(this, ViewUtils.getString(2131755936))
            selectMode = false
            updateSelectModeUi()
        }
    }

    override fun showLoading() {
        // The data list is cleared directly rather than through the adapter's remove calls, so
        // notifyDataSetChanged is needed to redraw.
        getShieldAdapter().data.clear()
        getShieldAdapter().notifyDataSetChanged()
        ViewUtils.showEmptyState(this, ViewUtils.getString(2131755936))
        selectMode = false
        updateSelectModeUi()
    }

    override fun showToast(content: String) {
        // Shows the content text in a centered dialog with one button and no title. Both listeners
        // do nothing, so the dialog can only be closed.
        com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
            "",
            content,
            ViewUtils.getString(2131755126),
            ViewUtils.getString(2131755358),
            NoOpConfirmListener(),
            ContentCancelListener(),
            hideCancel = true
        ).show()
    }

    /** Shows [message] under [title] in a dialog that only confirms, as the pro notice does. */
    override fun showShieldError(title: String, message: String) {
        com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
            title,
            message,
            ViewUtils.getString(2131755126),
            ViewUtils.getString(2131755358),
            com.lxj.xpopup.interfaces.OnConfirmListener { },
            com.lxj.xpopup.interfaces.OnCancelListener { },
            hideCancel = true
        ).show()
    }

    override fun showBeProUserPopup(keyword: String, uid: String) {
        // Confirming goes to BeProConfirmListener, which passes the keyword and uid on to
        // presenter.confirmAddShield. Cancelling does nothing.
        com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
            "",
            resources.getString(2131755103, 11111, 11111),
            ViewUtils.getString(2131755126),
            ViewUtils.getString(2131755967),
            BeProConfirmListener(this, keyword, uid),
            BeProCancelListener()
        ).show()
    }

    override fun getLayoutId(): Int? {
        return 2131427394
    }

    override fun getStateView(): View {
        return findCachedView(R.id.mLoadingScope)
    }

    override fun initParams() {
        // The value defaults to false when the extra is absent.
        collapseScope = intent.getBooleanExtra("SETTING_COLLAPSE_SCOPE", false)
    }

    fun initStatusBar() {
        // Uses the toolbar as the title bar and takes the navigation bar color from the toolbar's
        // theme attribute. applyViewTheme calls this again, so a theme change repaints the bars.
        ImmersionBar.with(this)
            .run {
                titleBar(findCachedView<Toolbar>(R.id.mCommonToolbar))
                navigationBarColorInt(ViewUtils.getAttrColor(findCachedView<Toolbar>(R.id.mCommonToolbar), 2130904543))
                autoDarkModeEnable(true, 0.3f)

                // Navigation bar mode 0 makes the bar transparent and hides it. Any other mode
                // leaves the bar shown.
                if (GlobalApp.getAppSetting().getNavigationBarMode() == 0) {
                    transparentNavigationBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }

                // None of the settings above take effect before init() applies them.
                init()
            }
    }

    override fun initViews() {
        super.initViews()

        // The view is attached before any other setup, so presenter callbacks that arrive later
        // can reach this activity.
        getPresenter().attachView(this)

        ViewUtils.applyStatusBarPadding(this, findCachedView<LinearLayoutCompat>(R.id.mCommonContainer))
        initStatusBar()

        findCachedView<AppCompatTextView>(R.id.mCommonToolbarTitle).setText(2131755843)
        findCachedView<IconView>(R.id.mBackIcon).setOnClickListener {
            finish()
        }
        // Tapping the toolbar jumps the list back to the first position.
        findCachedView<Toolbar>(R.id.mCommonToolbar).setOnClickListener {
            findCachedView<VerticalRecyclerView>(R.id.mCommonList).scrollToPosition(0)
        }
        findCachedView<VerticalRecyclerView>(R.id.mCommonList).layoutManager = LinearLayoutManager(this)
        val adapter = getShieldAdapter()
        // The header is inflated against the list for its layout params but is not attached
        // (false), because the adapter adds it as its header.
        val headerView = layoutInflater.inflate(2131427510, findCachedView<VerticalRecyclerView>(R.id.mCommonList), false).apply {
            // 设置图标
            findViewById<IconView>(R.id.mHeaderTipIcon).text = ViewUtils.getString(2131755484)
            // 设置介绍语
            findViewById<AppCompatTextView>(R.id.mHeaderTipDesc).text = buildHeaderTip()
            // 显示提示区域
            findViewById<LinearLayoutCompat>(R.id.mHeaderTipArea).visibility = View.VISIBLE
            // 设置显示筛选类型
            findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterTitle()
            // 设置筛选事件
            findViewById<LinearLayoutCompat>(2131231266).setOnClickListener(ShieldBrowseFilterClickListener(this@ShieldBrowseActivity))
            // 设置配置事件
            findViewById<LinearLayoutCompat>(R.id.mHeaderTipArea).setOnClickListener(ShieldBrowseClickListener(this@ShieldBrowseActivity))
        }
        // Once this header is in place, hasHeaderLayout() is true, and later row notifications
        // shift data positions by one.
        adapter.addHeaderView(headerView)

        setupDivider()
        findCachedView<VerticalRecyclerView>(R.id.mCommonList).adapter = getShieldAdapter()

        // Pages after the first come through LoadMoreListener, which appends them to the current
        // rows.
        getShieldAdapter().loadMoreModule.setOnLoadMoreListener(LoadMoreListener(this))
    }

    override fun initData() {
        findCachedView<IconView>(R.id.mIconAdd).setOnClickListener {
            // Shows a down list with two add options. ShieldAddMemberListener handles the choice.
            com.lxj.xpopup.XPopup.Builder(this).asDownList(
                null,
                mutableListOf(ViewUtils.getString(2131755054), ViewUtils.getString(2131755053)),
                selectListener = ShieldAddMemberListener(this)
            ).show()
        }

        findCachedView<IconView>(R.id.mIconMore).setOnClickListener(MoreClickListener(this))
        findCachedView<AppCompatTextView>(R.id.mRemoveItem).setOnClickListener {
            // The selected rows are copied when the button is tapped, so the count shown in the
            // message and the list passed on confirm are the same. For example, 3 selected rows
            // give a message formatted with 3 and a 3-item list. With none selected, the dialog
            // still opens with 0.
            val deleting = getShieldAdapter().data.filter { it.isSelected }.toMutableList()
            val deletingNumber = deleting.size

            com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
                "",
                this@ShieldBrowseActivity.resources.getString(2131755915, deletingNumber),
                ViewUtils.getString(2131755126),
                ViewUtils.getString(2131755196),
                com.lxj.xpopup.interfaces.OnConfirmListener {
                    // The call runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed before it finishes.
                    this@ShieldBrowseActivity.lifecycleScope.launch {
                        getPresenter().removeShieldList(deleting)
                    }
                },
                RemoveItemCancelListener()
            ).show()
        }
        findCachedView<AppCompatTextView>(R.id.mRemoveAll).setOnClickListener {
            com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
                "",
                when (filterType) {
                    0 -> ViewUtils.getString(2131755198)
                    1 -> ViewUtils.getString(2131755199)
                    else -> ViewUtils.getString(2131755197)
                },
                ViewUtils.getString(2131755126),
                ViewUtils.getString(2131755196),
                com.lxj.xpopup.interfaces.OnConfirmListener {
                    this@ShieldBrowseActivity.lifecycleScope.launch {
                        // filterType is read when the user confirms, not when the dialog opens.
                        getPresenter().removeAllShield(filterType)
                    }
                },
                RemoveAllCancelListener()
            ).show()
        }

        getShieldAdapter().setOnItemClickListener { adapter, _, position ->
            if (selectMode) {
                // The row is notified at the data position plus one when hasHeaderLayout() is true. The payload
                // lets the adapter rebind only part of the row.
                val shieldBean = adapter.data[position] as ShieldBean
                shieldBean.isSelected = !shieldBean.isSelected
                // The payload 24 is passed through to the adapter's partial bind.
                getShieldAdapter()
                    .notifyItemChanged(position + (if (getShieldAdapter().hasHeaderLayout()) 1 else 0), 24)
            } else {
                val shieldBean = adapter.data[position] as ShieldBean
                // Outside select mode, a click opens a one-option list whose choice deletes just
                // this bean through ShieldDeleteListener.
                com.lxj.xpopup.XPopup.Builder(this@ShieldBrowseActivity).asDownList(
                    null,
                    mutableListOf(ViewUtils.getString(2131755231)),
                    selectListener = ShieldDeleteListener(this@ShieldBrowseActivity, shieldBean)
                ).show()
            }
        }

        getShieldAdapter().setOnItemLongClickListener { adapter, _, position ->
            if (!selectMode) {
                // Entering select mode updates the toolbar first. The pressed row is then marked
                // selected, and every bean is flagged as being in select mode.
                selectMode = true
                updateSelectModeUi()
                (adapter.data[position] as ShieldBean).isSelected = true
                getShieldAdapter().data.forEach {
                    it.isSelectMode = true
                }
                // Rows start after the header. For example, with a header and 5 beans, positions 1
                // to 5 are rebound with payload 23.
                getShieldAdapter()
                    .notifyItemRangeChanged(if (getShieldAdapter().hasHeaderLayout()) 1 else 0, getShieldAdapter().data.size, 23)
            }
            // Returning true consumes the long press, even when select mode is already on, so no
            // click follows it.
            return@setOnItemLongClickListener true
        }
    }

    override suspend fun loadData() {
        // For a non-pro user, the notice dialog is only shown. It does not block, and the load
        // below still runs right after.
        if (!GlobalApp.getAppSetting().isProUser()) {
            com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
                ViewUtils.getString(2131755539),
                resources.getString(2131755202, 2333, 2333, 11111, 11111),
                ViewUtils.getString(2131755126),
                ViewUtils.getString(2131755358),
                com.lxj.xpopup.interfaces.OnConfirmListener { },
                com.lxj.xpopup.interfaces.OnCancelListener { },
                hideCancel = true
            ).show()
        }

        // The first argument is true here and in every reload in this class, so each one asks the
        // presenter for a fresh first page.
        getPresenter().loadShieldList(true, filterType, selectMode)
    }

    override fun getRetryAction(): () -> Unit {
        // The returned lambda reads filterType and selectMode when it runs, not when it is
        // created, so a retry uses the current filter.
        return {
            lifecycleScope.launch {
                getPresenter().loadShieldList(true, filterType, selectMode)
            }
        }
    }

    fun getFilterTitle(): String {
        // The branches follow the same order as the filter popup's options. Any value outside 0 to
        // 2 gives an empty title.
        return when (filterType) {
            0 -> ViewUtils.getString(2131755080)
            1 -> ViewUtils.getString(2131755851)
            2 -> ViewUtils.getString(2131755844)
            else -> ""
        }
    }

    fun buildHeaderTip(): String {
        // Starts from all three type labels and removes each one whose entry in the shield type
        // config is 0. For example, config [1, 0, 1] gives "[first, third]", and all zeros give
        // "[]".
        val shieldTypeTip = mutableListOf(ViewUtils.getString(2131755704), ViewUtils.getString(2131755788), ViewUtils.getString(2131755181))
        val shieldTypeSetting = GlobalApp.getAppSetting().getShieldTypeConfig()

        // Labels are removed by text, and the config must have at least three entries or the
        // indexing throws.
        if (shieldTypeSetting[0] == 0) shieldTypeTip.remove(ViewUtils.getString(2131755704))
        if (shieldTypeSetting[1] == 0) shieldTypeTip.remove(ViewUtils.getString(2131755788))
        if (shieldTypeSetting[2] == 0) shieldTypeTip.remove(ViewUtils.getString(2131755181))

        // joinToString uses its default separator ", " between the kept labels.
        return "[${shieldTypeTip.joinToString { it }}]"
    }

    override fun observeEvents() {
        super.observeEvents()

        // observe(this) ties the observer to the activity's lifecycle. The reset also drops select
        // mode before the reload.
        LiveEventBus.get<Boolean>("REFRESH_SHIELD_LIST_UI").observe(this, Observer {
            filterType = DEFAULT_FILTER_TYPE
            selectMode = false
            // The header may be absent, in which case only the state reset and the reload happen.
            getShieldAdapter().headerLayout?.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc)?.text = getFilterTitle()
            this.lifecycleScope.launch {
                getPresenter().loadShieldList(true, filterType, selectMode)
            }
        })
    }

    /**
     * Each call builds a new decoration and adds it to the list. applyViewTheme removes the old
     * one before calling this, so the colors follow the current theme.
     */
    fun setupDivider() {
        // 设置RecyclerView的分割线
        val builder = dividerBuilder()
        // DividerVisibilityFilter decides which dividers are drawn. The provider below only picks
        // how each visible one looks.
        builder.visibilityProvider(DividerVisibilityFilter())
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // The last divider gets a plain color; every other divider gets the drawable from
                // ViewUtils.createDividerDrawable.
                return if (divider.originY == grid.linesCount - 1)
                    // The divider whose originY equals linesCount minus one gets a plain theme
                    // color. All other dividers get the two-color drawable with 12 dp values
                    // passed on both sides.
                    ColorDrawable(ViewUtils.getAttrColor(findCachedView<VerticalRecyclerView>(R.id.mCommonList), 2130903632))
                else ViewUtils.createDividerDrawable(
                    ViewUtils.getAttrColor(findCachedView<VerticalRecyclerView>(R.id.mCommonList), 2130903207),
                    ViewUtils.getAttrColor(findCachedView<VerticalRecyclerView>(R.id.mCommonList), 2130903720),
                    ViewUtils.dpToPx(12),
                    ViewUtils.dpToPx(12)
                )
            }
        })
        // toInt drops the fraction of the converted size. For example, 1.8 px becomes 1 px.
        builder.size(ViewUtils.dpToPx(0.6f).toInt())
        val divider: BaseDividerItemDecoration = builder.build()

        divider.addTo(findCachedView<VerticalRecyclerView>(R.id.mCommonList))
    }

    override fun applyViewTheme() {
        // Every color is read again from the current theme's attributes, so calling this after a
        // theme change repaints the toolbar, the icons, the header and the rows.
        super.applyViewTheme()

        // 内容区域背景色
        findCachedView<VerticalRecyclerView>(R.id.mCommonList).run {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130903827))
        }
        // Toolbar背景色
        findCachedView<Toolbar>(R.id.mCommonToolbar).run {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130904543))
        }
        // 回退按钮
        findCachedView<IconView>(R.id.mBackIcon).run {
            // Oval background that changes to the first color while pressed. The add and more
            // icons below use the same drawable.
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904544), ViewUtils.getAttrColor(this, 2130904543))
                .build()
        }
        findCachedView<IconView>(R.id.mBackIcon).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        // Toolbar标题
        findCachedView<AppCompatTextView>(R.id.mCommonToolbarTitle).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904454))
        }
        // 添加按钮
        findCachedView<IconView>(R.id.mIconAdd).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904544), ViewUtils.getAttrColor(this, 2130904543))
                .build()
        }
        // 更多按钮
        findCachedView<IconView>(R.id.mIconMore).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904544), ViewUtils.getAttrColor(this, 2130904543))
                .build()
        }

        // 全部删除按钮
        findCachedView<AppCompatTextView>(R.id.mRemoveAll).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }

        // 删除按钮
        findCachedView<AppCompatTextView>(R.id.mRemoveItem).run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }

        initStatusBar()

        // Header views are looked up on the adapter's header layout. Each safe call skips a view
        // when the header or the id is missing.
        getShieldAdapter().headerLayout?.findViewById<LinearLayoutCompat>(2131231300)?.run {
            background = DrawableCreator.Builder()
                .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130903209), ViewUtils.getAttrColor(this, 2130903207))
                .build()
        }
        getShieldAdapter().headerLayout?.findViewById<IconView>(2131231341)?.run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        getShieldAdapter().headerLayout?.findViewById<AppCompatTextView>(2131231305)?.run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        getShieldAdapter().headerLayout?.findViewById<AppCompatTextView>(2131231304)?.run {
            setTextColor(ViewUtils.getAttrColor(this, 2130904455))
        }

        // The divider is rebuilt only when exactly one decoration is attached. With none, or with
        // more than one, the decorations are left as they are.
        if (findCachedView<VerticalRecyclerView>(R.id.mCommonList).itemDecorationCount == 1) {
            findCachedView<VerticalRecyclerView>(R.id.mCommonList).removeItemDecorationAt(0)
            setupDivider()
        }

        // Rebinds every data row after the header with payload 19, so the rows pick up the new
        // colors.
        getShieldAdapter().notifyItemRangeChanged(if (getShieldAdapter().hasHeaderLayout()) 1 else 0, getShieldAdapter().data.size, 19)
    }

    fun showMultiChooseShieldPopup() {
        val options = com.lxj.xpopup.core.PopupInfo()
        // Each type label maps to true when its config entry is 1. This map is the popup's initial
        // checked state.
        val selectItemList = mapOf(
            ViewUtils.getString(2131755704) to (GlobalApp.getAppSetting().getShieldTypeConfig()[0] == 1),
            ViewUtils.getString(2131755788) to (GlobalApp.getAppSetting().getShieldTypeConfig()[1] == 1),
            ViewUtils.getString(2131755181) to (GlobalApp.getAppSetting().getShieldTypeConfig()[2] == 1)
        )
        val listener = object : OnShieldUserConfirmListener {
            override fun onConfirm(shieldPopupView: View, shieldStateList: List<Boolean>) {
                // The popup's booleans become the config's 1 and 0 form. For example, [true,
                // false, true] becomes [1, 0, 1].
                val shieldStateListInt = shieldStateList.map { if (it) 1 else 0 }
                // A copy of the current config, kept so the setting can be restored if it cannot
                // be saved.
                val originShieldConfig = mutableListOf<Int>()
                originShieldConfig.addAll(GlobalApp.getAppSetting().getShieldTypeConfig())

                // 得比较集合里面的每个元素是否一致
                if (shieldStateListInt.size == GlobalApp.getAppSetting().getShieldTypeConfig().size && Arrays.equals(shieldStateListInt.toTypedArray(), GlobalApp.getAppSetting().getShieldTypeConfig().toTypedArray())) {
                    return
                }
                // The new config is written before the uid check. The branch below either keeps it
                // and saves it, or puts the copy back.
                GlobalApp.getAppSetting().setShieldTypeConfig(shieldStateListInt.toMutableList())

                // A current uid of 0 restores the original config and shows a toast. Otherwise the
                // header tip is rebuilt from the new config and the presenter saves it.
                if (getPresenter().getCurrentUid() == 0L) {
                    GlobalApp.getAppSetting().setShieldTypeConfig(originShieldConfig)
                    ToastUtils.show(2131755941)
                } else {
                    getShieldAdapter().headerLayout?.findViewById<AppCompatTextView>(R.id.mHeaderTipDesc)?.text = buildHeaderTip()
                    getPresenter().saveShieldSetting()
                }
            }
        }
        // Popup options: touching outside dismisses it, there is no shadow behind it, and it uses
        // the dark theme whenever the navigation bar mode is not 0.
        options.isLightStatusBar = ViewUtils.isDarkMode(this)
        options.isDismissOnTouchOutside = true
        options.hasShadowBg = false
        options.isDarkTheme = GlobalApp.getAppSetting().getNavigationBarMode() != 0
        // The summary, the choices and the listener are set first. popupInfo is then assigned
        // before show().
        MultiChooseConfirmPopupView(this)
            .apply {
                summary = ViewUtils.getString(2131755906)
                contentMap = selectItemList
                onShieldUserConfirmListener = listener
            }
            .run {
                popupInfo = options
                show()
            }
    }

    fun updateSelectModeUi() {
        // The back icon text changes with the mode. The add and more icons and the choose area are
        // shown or hidden as opposites.
        if (selectMode) {
            findCachedView<IconView>(R.id.mBackIcon).setText(2131755415)
            findCachedView<IconView>(R.id.mIconAdd).visibility = View.GONE
            findCachedView<IconView>(R.id.mIconMore).visibility = View.GONE
            findCachedView<LinearLayout>(R.id.mChooseArea).visibility = View.VISIBLE
        } else {
            findCachedView<IconView>(R.id.mBackIcon).setText(2131755400)
            findCachedView<IconView>(R.id.mIconAdd).visibility = View.VISIBLE
            findCachedView<IconView>(R.id.mIconMore).visibility = View.VISIBLE
            findCachedView<LinearLayout>(R.id.mChooseArea).visibility = View.GONE
        }
    }

    fun showFilterChoosePopup(headerView: View) {
        // The chosen position becomes filterType directly, so the option order here must stay 0,
        // 1, 2 as in getFilterTitle.
        com.lxj.xpopup.XPopup.Builder(this).asDownList(
            null,
            mutableListOf(ViewUtils.getString(2131755080), ViewUtils.getString(2131755851), ViewUtils.getString(2131755844)),
            selectListener = com.lxj.xpopup.interfaces.OnSelectListener { position, _ ->
                filterType = position
                // The header label changes before the reload starts, so it shows the new filter
                // while the list loads.
                headerView.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = getFilterTitle()
                lifecycleScope.launch {
                    getPresenter().loadShieldList(true, filterType, selectMode)
                }
            }
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        // Request 1 returns a chosen contact. Its name and uid, converted to a string, are added
        // through the presenter, and nothing happens if the extra is missing.
        if (requestCode == 1) {
            // 把选择的用户添加进屏蔽列表
            data?.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")?.run {
                getPresenter().addShieldUser(this.userName, this.uid.toString())
            }
        } else {
            // Export and import use 100 and 101, so they never clash with request 1.
            if (requestCode == exportRequestCode) {
                val uri = data?.data
                if (uri != null) {
                    // Only the read and write grant flags from the returned intent are kept, and
                    // those are the flags that are made persistable.
                    val takeFlags = data!!.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // A persisted URI grant lasts across restarts, so the service can still open
                    // the chosen document later.
                    contentResolver.takePersistableUriPermission(uri, takeFlags)
                    val intent = Intent(this, OperateShieldListService::class.java)
                    // The task carries the export category and the chosen URI to
                    // OperateShieldListService through the ON_ADD_NETWORK_TASK extra.
                    intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask("", NetWorkCategory.EXPORT_SHIELD_LIST, uri))
                    startService(intent)
                }
            } else if (requestCode == importRequestCode) {
                val uri = data?.data
                if (uri != null) {
                    val takeFlags = data!!.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    contentResolver.takePersistableUriPermission(uri, takeFlags)
                    val intent = Intent(this, OperateShieldListService::class.java)
                    intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask("", NetWorkCategory.IMPORT_SHIELD_LIST, uri))
                    startService(intent)
                }
            }
        }
    }

    fun getShieldAdapter() = adapterDelegate

    /**
     * Created on the first lookup. It maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View>? = null

    var exportRequestCode: Int = 100

    var importRequestCode: Int = 101

    /**
     * The first lookup of an id calls findViewById and caches the result. Later lookups return the
     * cached view, cast unchecked to T. A null result is stored but looked up again next time,
     * because it reads as a miss.
     */
    private fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        val retView = viewCache!![id]
        if (retView == null) {
            val findView = findViewById<T>(id)
            viewCache!![id] = findView
            return findView
        }
        return (retView as T)
    }

    /**
     * Shows the more menu and matches the choice by its text, not its position.
     */
    class MoreClickListener(val activity: ShieldBrowseActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            com.lxj.xpopup.XPopup.Builder(activity).asDownList(
                null,
                mutableListOf(ViewUtils.getString(2131755809), ViewUtils.getString(2131755534), ViewUtils.getString(2131755330)),
                selectListener = com.lxj.xpopup.interfaces.OnSelectListener { _, text ->
                    if (text == ViewUtils.getString(2131755809)) {
                        activity.startActivity(Intent(activity, SearchShieldActivity::class.java))
                        // Passing 0 for both animations opens the search screen without a
                        // transition.
                        activity.overridePendingTransition(0, 0)
                    } else if (text == ViewUtils.getString(2131755534)) {
                        // Both storage permissions are requested together. If some are denied for
                        // good, the forward dialog offers to open the settings.
                        val permissionBuilder = PermissionX.init(activity)
                            .permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        permissionBuilder.forwardToSettingsCallback = ForwardToSettingsCallback { scope, deniedList ->
                            scope.showForwardToSettingsDialog(PermissionForwardDialog(ViewUtils.getString(2131755794), deniedList))
                        }
                        permissionBuilder.request(RequestCallback { allGranted, _, _ ->
                            if (allGranted) {
                                com.lxj.xpopup.XPopup.Builder(activity).asCenterConfirm(
                                    "",
                                    ViewUtils.getString(2131755535),
                                    ViewUtils.getString(2131755126),
                                    ViewUtils.getString(2131755196),
                                    // 导出屏蔽列表: into a folder the user picks, where the service writes its backup file
                                    ShieldBrowseConfirmListener(activity),
                                    com.lxj.xpopup.interfaces.OnCancelListener { }
                                ).show()
                            } else {
                                ToastUtils.show(2131755138)
                            }
                        })
                    } else if (text == ViewUtils.getString(2131755330)) {
                        // Import is refused with a toast while the presenter reports a shield task
                        // running, before any permission is asked.
                        if (activity.getPresenter().isShieldTaskRunning()) {
                            ToastUtils.show(2131755847)
                        } else {
                            val permissionBuilder = PermissionX.init(activity)
                                .permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            permissionBuilder.forwardToSettingsCallback = ForwardToSettingsCallback { scope, deniedList ->
                                scope.showForwardToSettingsDialog(PermissionForwardDialog(ViewUtils.getString(2131755794), deniedList))
                            }
                            permissionBuilder.request(RequestCallback { allGranted, _, _ ->
                                if (allGranted) {
                                    com.lxj.xpopup.XPopup.Builder(activity).asCenterConfirm(
                                        "",
                                        ViewUtils.getString(2131755169),
                                        ViewUtils.getString(2131755126),
                                        ViewUtils.getString(2131755196),
                                        com.lxj.xpopup.interfaces.OnConfirmListener {
                                            // 导入屏蔽列表
                                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                                                addCategory(Intent.CATEGORY_OPENABLE)
                                                type = "*/*"
                                            }
                                            // The picked document comes back in onActivityResult
                                            // under importRequestCode.
                                            activity.startActivityForResult(intent, activity.importRequestCode)
                                        },
                                        com.lxj.xpopup.interfaces.OnCancelListener { }
                                    ).show()
                                } else {
                                    ToastUtils.show(2131755138)
                                }
                            })
                        }
                    }
                }
            ).show()
        }
    }

    class ShieldDeleteListener(val activity: ShieldBrowseActivity, val shield: ShieldBean) : com.lxj.xpopup.interfaces.OnSelectListener {
        /**
         * The list has a single option, so position and text are not checked.
         */
        override fun onSelect(position: Int, text: String) {
            // chosen as the one row to delete, so hideLoading2 drops it from the list once it is removed
            shield.isSelected = true
            activity.lifecycleScope.launch {
                activity.getPresenter().removeShieldList(mutableListOf(shield))
            }
        }
    }

    class BeProConfirmListener(val activity: ShieldBrowseActivity, val keyword: String, val uid: String) : com.lxj.xpopup.interfaces.OnConfirmListener {
        override fun onConfirm() {
            // 把用户添加进屏蔽列表
            activity.lifecycleScope.launch {
                // The call runs in the activity's lifecycleScope and is cancelled if the activity
                // is destroyed first.
                activity.getPresenter().confirmAddShield(keyword, uid)
            }
        }
    }

    /**
     * The cancel and confirm listeners below have empty bodies, so choosing them only closes their
     * dialog.
     */
    class BeProCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {}
    }

    class RemoveAllCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {}
    }

    class RemoveItemCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {}
    }

    class ShieldBrowseFilterClickListener(val activity: ShieldBrowseActivity) : View.OnClickListener {
        /**
         * Nothing happens if the adapter has no header. Otherwise the filter popup gets the
         * header, so it can update the header's label.
         */
        override fun onClick(v: View) {
            activity.getShieldAdapter().headerLayout?.let {
                activity.showFilterChoosePopup(it)
            }
        }
    }

    class LoadMoreListener(val activity: ShieldBrowseActivity) : OnLoadMoreListener {
        /**
         * filterType and selectMode are read when the page loads. A filter change made meanwhile
         * therefore applies to the next page.
         */
        override fun onLoadMore() {
            activity.lifecycleScope.launch {
                try {
                    // New entries are appended, and the load-more state is set from hasMore. Any
                    // exception is printed, and loadMoreFail() is called instead.
                    val entities = activity.getPresenter().loadMoreShieldList(true, activity.filterType, activity.selectMode)
                    // The page is appended after the current rows. loadMoreComplete allows another
                    // page, and loadMoreEnd stops further loading.
                    activity.getShieldAdapter().addData(entities.list)
                    if (entities.hasMore) {
                        activity.getShieldAdapter().loadMoreModule.loadMoreComplete()
                    } else {
                        activity.getShieldAdapter().loadMoreModule.loadMoreEnd()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    activity.getShieldAdapter().loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    class ContentCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {}
    }

    class NoOpConfirmListener : com.lxj.xpopup.interfaces.OnConfirmListener {
        override fun onConfirm() {}
    }

    class ShieldBrowseClickListener(val activity: ShieldBrowseActivity) : View.OnClickListener {
        /**
         * Tapping the tip area opens the same shield-type popup that collapseScope opens after a
         * load.
         */
        override fun onClick(v: View) {
            activity.showMultiChooseShieldPopup()
        }
    }

    // 决定哪些位置绘制分割线
    class DividerVisibilityFilter : VisibilityProvider {
        /**
         * Vertical dividers are never drawn. A horizontal divider is drawn unless it is the first
         * one, the last one, or the one with originY 1.
         */
        override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
            return !divider.orientation.isVertical && (!divider.orientation.isHorizontal || divider.originY != 1) && !divider.isFirstDivider && !divider.isLastDivider
        }
    }
}
