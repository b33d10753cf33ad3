/*
 * Lets the user pick members from a sectioned, searchable list and then apply an add or remove
 * operation to one group category through the presenter. initParams must run before initViews and
 * loadData, since both read operation and groupListId, which it fills from the intent's string
 * list. Search text flows from the TextWatcher into the adapter's keyword and the presenter, which
 * answers through showMembers, showEmpty and showMemberEmpty. Taps on non-header rows flip the
 * section's selected flag and keep selectedMembers and the count badge in step, and the confirm
 * button hands that list to the presenter. applyViewTheme re-reads the themed colors and rebuilds
 * the divider so a skin change takes effect.
 */
package com.pelnerex.vepor.ui.activity

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.createDividerDrawable
import app.util.dp
import app.util.dpInt
import app.util.getColorOf
import app.util.ViewUtils.getStringRes
import app.util.getThemeColor
import app.util.ViewUtils.showToast
import app.mvp.contract.GroupMemberPresenter
import app.mvp.contract.GroupMemberView
import app.ui.callback.GroupOutBackListener
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.entity.GroupOutMemberSection
import com.pelnerex.vepor.ui.adapter.GroupOutAllMemberAdapter
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_group_out_member_choose.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class GroupOutMemberChooseActivity : BaseMvpActivity<GroupMemberPresenter>(), GroupMemberView {

    /**
     * Built by Koin with the two integer parameters given here; its keyword is set alongside every
     * search request in this class.
     */
    private val outMemberAdapter: GroupOutAllMemberAdapter by inject { parametersOf(2131427499, 2131427515) }

    /**
     * Holds the last text sent to the presenter and is reused by the retry action; because it
     * starts empty, a text change that still yields an empty string is not sent.
     */
    private var keyword: String = ""//关键字

    //集合操作
    private lateinit var operation: String

    //群分类id
    private lateinit var groupListId: String

    //选好的人
    private val selectedMembers = mutableListOf<String>()

    companion object {
        const val DEFAULT_INDEX3 = 0
    }
    override fun getLayoutId(): Int?
        = 2131427377

    /**
     * Reads both lateinit fields, so it throws UninitializedPropertyAccessException if initParams
     * has not run first.
     */
    override suspend fun loadData() {
        presenter.changeGroupNotice(operation, groupListId)
    }

    /**
     * Retries with the stored keyword, not the current search box text, and resets the adapter
     * keyword so both match the request.
     */
    override fun getRetryAction(): (() -> Unit)?
        = {
            //按当前关键字重新搜索
            lifecycleScope.launch {
                outMemberAdapter.keyword = keyword
                presenter.setSearchKeyword(keyword)
            }
        }

    override val presenter: GroupMemberPresenter by inject()

    override fun initParams() {
        // Expects at least two entries, index 0 being the operation and index 1 the group category
        // id; a missing extra throws through !! and a shorter list throws
        // IndexOutOfBoundsException.
        val datas = intent.getStringArrayListExtra("data")!!
        operation = datas[0]
        groupListId = datas[1]
    }

    override fun getStateView(): View
        = mGroupOutMemberRv

    override fun applyViewTheme() {
        super.applyViewTheme()
        mUserChooseToolbar.setBackgroundColor(mUserChooseToolbar.getColorOf(2130904543))
        mBackIcon.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(mBackIcon.getColorOf(2130904544), mBackIcon.getColorOf(2130904543))
            .build()
        mBackIcon.setTextColor(mBackIcon.getColorOf(2130904449))

        //搜索框
        mSearchBox.background = DrawableCreator.Builder()
            .setCornersRadius(4.0f.dp)
            .setSolidColor(mSearchBox.getColorOf(2130904290))
            .build()
        mSearchBox.setTextColor(mSearchBox.getColorOf(2130904455))
        mSearchBox.setHintTextColor(mSearchBox.getColorOf(2130904448))

        //完成按钮
        mOperationIcon.setBackground(DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setStrokeColor(mOperationIcon.getColorOf(2130904449))
            .setStrokeWidth(1.8f.dp)
            .build())
        mOperationIcon.setTextColor(mOperationIcon.getColorOf(2130904449))

        //设置状态栏的字体颜色与icon颜色
        initStatusBar()

        //列表背景
        mGroupOutMemberRv.setBackgroundColor(mGroupOutMemberRv.getColorOf(2130903827))
        //为了换肤功能改变了分割线的颜色，所以分割线必须重新初始化
        if (mGroupOutMemberRv.itemDecorationCount == 1) {
            mGroupOutMemberRv.removeItemDecorationAt(0)
            initDivider()
        }

        //adapter是绑定的资源id，所以更换皮肤要求adapter刷新
        outMemberAdapter.notifyItemRangeChanged(if (outMemberAdapter.hasHeaderLayout()) {
            1
        } else {
            0
        }, outMemberAdapter.data.size, 19)
    }

    /** 让搜索框可以重新获得焦点 */
    override fun showEmpty() {
        super.showEmpty()
        //焦点
        mSearchBox.isFocusable = true
        mSearchBox.isFocusableInTouchMode = true
    }

    override fun showMembers(outMemberSectionList: List<GroupOutMemberSection>) {
        // An empty result only shows a toast and keeps the previous list; a non-empty one replaces
        // the adapter data and then calls showEmpty, which also makes the search box focusable
        // again.
        if (outMemberSectionList.isEmpty()) {
            showToast(getStringRes(2131755970))
        } else {
            outMemberAdapter.setList(outMemberSectionList)
            showEmpty()
        }
    }

    /** 初始化分割线 */
    fun initDivider() {
            val provider: DrawableProvider = object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    return if (1 == divider.originY || divider.originY == grid.linesCount) {
                        ColorDrawable(mGroupOutMemberRv.getColorOf(2130903632))
                    } else {
                        createDividerDrawable(mGroupOutMemberRv.getColorOf(2130903207),
                                        mGroupOutMemberRv.getColorOf(2130903720),
                                        45.dpInt,
                                        10.dpInt)
                    }
                }
            }
            dividerBuilder()
                .drawableProvider(provider)
                .size(0.6f.dp.toInt(), 0)
                .build()
                .addTo(mGroupOutMemberRv)
    }

    // 设置状态栏的字体颜色与icon颜色
    fun initStatusBar() {
            // Called from initViews and again from applyViewTheme, so each call reapplies the
            // toolbar's current theme color.
            val builder = ImmersionBar.with(this)
            builder.titleBar(mUserChooseToolbar)
            builder.statusBarDarkFont(true, 0.3f)
            builder.statusBarColorInt(mUserChooseToolbar.getThemeColor(2130904543))
            //如果是透明导航栏
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                builder.transparentNavigationBar()
                //隐藏虚拟导航键
                builder.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            builder.init()
    }

    /**
     * showEmpty turns focus back on once members arrive.
     */
    override fun showMemberEmpty() {
        //焦点
        mSearchBox.isFocusable = false
        mSearchBox.isFocusableInTouchMode = false
    }

    override fun initData() {
        //点击成员 选择或取消选择
        outMemberAdapter.setOnItemClickListener { adapter, _, position ->
            val currentUser = adapter.data[position] as GroupOutMemberSection
            // Header rows are ignored; on member rows, selected and user must be non-null or !!
            // throws.
            if (!currentUser.isHeader) {
                val currentStatus = currentUser.selected!!
                (adapter.data[position] as GroupOutMemberSection).selected = !currentStatus
                // position indexes data, so the header view offset is added to reach the adapter
                // position to redraw.
                adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) 1 else 0)
                //现在已经选择了
                if (!currentStatus) {
                    selectedMembers.add(currentUser.user!!.idstr)
                } else {
                    selectedMembers.remove(currentUser.user!!.idstr)
                }
                // When nothing is selected the badge uses INVISIBLE, so it keeps its layout space.
                mSelectedCount.text = selectedMembers.size.toString()
                mSelectedCount.visibility = if (selectedMembers.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        }

        //完成按钮点击事件，将所有选中的成员进行添加或移除操作
        mConfirmBtn.setOnClickListener {
            lifecycleScope.launch {
                // Any operation other than add or remove makes the button do nothing; the
                // presenter receives the same list object this class keeps editing.
                when (operation) {
                    "add" -> presenter.updateGroupName(groupListId, selectedMembers)
                    "remove" -> presenter.removeGroupMembers(groupListId, selectedMembers)
                }
            }
        }

        //编辑搜索框后面的功能
        mSearchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Repeated callbacks with unchanged text start no new search; here the
                    // presenter gets the Editable, while the retry action passes a String.
                    if (keyword != s.toString()) {
                        keyword = s.toString()
                        outMemberAdapter.keyword = keyword
                        presenter.setSearchKeyword(s)
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()

        // Attaching first means the view is set before the search listener or the retry action can
        // call the presenter.
        presenter.attachView(this)

        applyStatusBarPadding(mUserChooseLayout)

        //设置状态栏的字体颜色与icon颜色
        initStatusBar()

        // Any other operation leaves the confirm label at its layout default.
        when (operation) {
            "add" -> mOperationIcon.setText(2131755477)
            "remove" -> mOperationIcon.setText(2131755469)
        }
        //返回
        mBackIcon.setOnClickListener(GroupOutBackListener(this))

        mGroupOutMemberRv.layoutManager = LinearLayoutManager(this)
        mGroupOutMemberRv.adapter = outMemberAdapter
        // Adds the first divider, which applyViewTheme expects to be the only decoration when it
        // swaps it out.
        initDivider()
    }
}
